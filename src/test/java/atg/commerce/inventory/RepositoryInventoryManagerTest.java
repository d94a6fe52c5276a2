/*
 * Exercises RepositoryInventoryManager directly on its inventory repository and on the catalog
 * that holds its skus. addItem writes inventory items straight into the repository with the given
 * levels, and addSku creates catalog skus, optionally as bundles of other skus. The nucleus and
 * repositories are shared across the class, so each test uses its own sku ids. The tests cover
 * purchase, backorder and preorder with whole and fractional quantities, per-location items,
 * bundles, statuses that follow levels, threshold and update messages, queries, and locks. The
 * messaging test swaps the message source context and restores it in finally.
 */
package atg.commerce.inventory;

import static atg.commerce.inventory.InventoryManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import org.junit.BeforeClass;
import org.junit.Test;

/** The inventory store /atg/commerce/inventory/InventoryManager on its repository. */
public class RepositoryInventoryManagerTest {
  static RepositoryInventoryManager sManager;
  static MutableRepository sInventory;
  static MutableRepository sCatalog;

  @BeforeClass
  public static void startNucleus() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sManager = (RepositoryInventoryManager) nucleus.resolveName("/atg/commerce/inventory/InventoryManager");
    // The tests write into the manager's own repositories, so the items added here are the ones it
    // reads.
    sInventory = sManager.getRepository();
    sCatalog = (MutableRepository) sManager.getCatalogRefRepository();
  }

  /** Adds an inventory item with whole levels stock, backorder, preorder. */
  static MutableRepositoryItem addItem(String pSku, String pLocation, long pStock, long pBackorder, long pPreorder)
    throws Exception {
    MutableRepositoryItem item = sInventory.createItem("inventory");
    item.setPropertyValue("catalogRefId", pSku);
    item.setPropertyValue("locationId", pLocation);
    // The levels are set as properties on the new item and are not passed through the manager's
    // setters.
    item.setPropertyValue("stockLevel", pStock);
    item.setPropertyValue("backorderLevel", pBackorder);
    item.setPropertyValue("preorderLevel", pPreorder);
    sInventory.addItem(item);
    return item;
  }

  /** Adds a sku to the catalog, a bundle of the given skus and units if any are given. */
  static void addSku(String pSku, Object... pPartsAndUnits) throws Exception {
    MutableRepositoryItem sku = sCatalog.createItem(pSku, "sku");
    List<Object> links = new ArrayList<Object>();
    // pPartsAndUnits alternates sku id and Integer unit count, as in ("partA", 2, "partB", 1). An
    // odd length indexes past the end, and a count that is not an Integer fails the cast.
    for (int i = 0; i < pPartsAndUnits.length; i += 2) {
      MutableRepositoryItem link = sCatalog.createItem("sku-link");
      // Each part sku must already be in the catalog for this lookup to find it.
      link.setPropertyValue("item", sCatalog.getItem((String) pPartsAndUnits[i], "sku"));
      link.setPropertyValue("quantity", Long.valueOf((Integer) pPartsAndUnits[i + 1]));
      links.add(link);
    }
    // A sku given no parts still gets bundleLinks, as an empty list.
    sku.setPropertyValue("bundleLinks", links);
    sCatalog.addItem(sku);
  }

  @Test
  public void purchaseTakesStockOrReportsWhyNot() throws Exception {
    addItem("pSku", null, 5, 0, 0);
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.purchase("pSku", 3L));
    // Only 2 are left after the first purchase, so a second purchase of 3 is refused.
    assertEquals(INVENTORY_STATUS_INSUFFICIENT_SUPPLY, sManager.purchase("pSku", 3L));
    assertEquals(2, sManager.queryStockLevel("pSku"));
    assertEquals(INVENTORY_STATUS_ITEM_NOT_FOUND, sManager.purchase("noSuchSku", 1L));
    try {
      // A negative quantity throws, and the catch checks that the level is unchanged at 2.
      sManager.purchase("pSku", -1L);
      fail("a negative quantity is refused");
    }
    catch (InventoryException expected) {
      assertEquals(2, sManager.queryStockLevel("pSku"));
    }
  }

  @Test
  public void fractionalQuantitiesMoveTheFractionalLevel() throws Exception {
    // Whole stock 4 and fractional stock 2.5 are kept as separate levels.
    addItem("fSku", null, 4, 0, 0).setPropertyValue("stockLevelWithFraction", 2.5);
    // Traced: 2.5 minus 1.2 is 1.3, then minus 0.3 is 1.0. With fraction 0.0 the whole 1 comes off
    // the whole level (4 to 3), and the fractional level stays at 1.0.
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.purchase("fSku", 1.2));
    // the four-argument form takes the fraction when it is above zero, else the whole quantity
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.purchase("fSku", 1L, 0.3, null));
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.purchase("fSku", 1L, 0.0, null));
    assertEquals(1.0, sManager.queryStockLevelWithFraction("fSku"), 0);
    assertEquals(3, sManager.queryStockLevel("fSku"));
    // 1.01 is more than the 1.0 fractional level left.
    assertEquals(INVENTORY_STATUS_INSUFFICIENT_SUPPLY, sManager.purchase("fSku", 1.01));
  }

  @Test
  public void aFractionalLevelNotYetKeptStartsFromZero() throws Exception {
    addItem("nfSku", null, 4, 0, 0).setPropertyValue("stockLevelWithFraction", 2.5);
    // The backorder fraction was never set, so it starts from 0 and becomes 1.5.
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.increaseBackorderLevel("nfSku", 1.5));
    assertEquals(1.5, sManager.queryBackorderLevelWithFraction("nfSku"), 0);
    // filling a preorder from stock gives its place back on the preorder level
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.purchaseOffPreorder("nfSku", 1.0));
    // Stock fraction 2.5 minus 1.0 is 1.5, and the preorder fraction goes from 0 up to 1.0.
    assertEquals(1.5, sManager.queryStockLevelWithFraction("nfSku"), 0);
    assertEquals(1.0, sManager.queryPreorderLevelWithFraction("nfSku"), 0);
  }

  @Test
  public void backorderAndPreorderKeepToTheirLimits() throws Exception {
    // Traced: stock 1, backorder 2, preorder 1. Backordering 2 uses all of backorder, so the next
    // backorder fails; preordering 1 uses all of preorder, so the next preorder fails.
    // purchaseOffBackorder then moves stock 1 to 0 and backorder 0 to 1. purchaseOffPreorder finds
    // no stock, so preorder stays 0.
    addItem("bSku", null, 1, 2, 1);
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.backorder("bSku", 2L));
    assertEquals(INVENTORY_STATUS_INSUFFICIENT_SUPPLY, sManager.backorder("bSku", 1L));
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.preorder("bSku", 1L));
    assertEquals(INVENTORY_STATUS_INSUFFICIENT_SUPPLY, sManager.preorder("bSku", 1L));
    // filling a backorder from stock gives its place on the backorder level back
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.purchaseOffBackorder("bSku", 1L));
    assertEquals(INVENTORY_STATUS_INSUFFICIENT_SUPPLY, sManager.purchaseOffPreorder("bSku", 1L));
    assertEquals(0, sManager.queryStockLevel("bSku"));
    assertEquals(1, sManager.queryBackorderLevel("bSku"));
    assertEquals(0, sManager.queryPreorderLevel("bSku"));
  }

  @Test
  public void aLocationHasItsOwnInventory() throws Exception {
    addItem("lSku", null, 1, 0, 0);
    // The item without a location and the store1 item are separate records for the same sku.
    addItem("lSku", "store1", 4, 0, 0);
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.purchase("lSku", 3L, "store1"));
    assertEquals(1, sManager.queryStockLevel("lSku", "store1"));
    assertEquals(1, sManager.queryStockLevel("lSku"));
    // store2 has no item, which gives a status and no exception.
    assertEquals(INVENTORY_STATUS_ITEM_NOT_FOUND, sManager.purchase("lSku", 1L, "store2"));
  }

  @Test
  public void aBundleMovesItsPartsAllOrNone() throws Exception {
    addSku("partA");
    addSku("partB");
    // One kit takes 2 of partA and 1 of partB.
    addSku("kit", "partA", 2, "partB", 1);
    addItem("partA", null, 10, 0, 0);
    addItem("partB", null, 3, 0, 0).setPropertyValue("availabilityDate", new Date(2000));
    sManager.setAvailabilityDate("partA", new Date(1000));
    assertEquals(Arrays.asList("partA", "partB"), sManager.getBundledIds("kit"));
    // Kit stock is the smallest number of whole kits the parts allow: min(10/2, 3/1) = 3.
    assertEquals(3, sManager.queryStockLevel("kit"));

    // Two kits take 4 of partA (10 to 6) and 2 of partB (3 to 1).
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.purchase("kit", 2L));
    assertEquals(6, sManager.queryStockLevel("partA"));
    assertEquals(1, sManager.queryStockLevel("partB"));
    // Two more kits need 2 of partB but only 1 is left; partA staying at 6 shows no part was
    // moved.
    assertEquals(INVENTORY_STATUS_INSUFFICIENT_SUPPLY, sManager.purchase("kit", 2L));
    assertEquals(6, sManager.queryStockLevel("partA"));

    assertEquals(AVAILABILITY_STATUS_IN_STOCK, sManager.queryAvailabilityStatus("kit"));
    sManager.setAvailabilityStatus("partB", AVAILABILITY_STATUS_BACKORDERABLE);
    // One backorderable part makes the kit backorderable although partA is in stock.
    assertEquals(AVAILABILITY_STATUS_BACKORDERABLE, sManager.queryAvailabilityStatus("kit"));
    sManager.decreaseStockLevel("partA", 6L);
    assertEquals(AVAILABILITY_STATUS_OUT_OF_STOCK, sManager.queryAvailabilityStatus("kit"));
    // Part dates are 1000 and 2000 ms; the kit reports the later one.
    assertEquals(new Date(2000), sManager.queryBundleAvailabilityDate("kit", null));
  }

  @Test
  public void administrationMovesLevelsAndTheStatusFollows() throws Exception {
    addItem("aSku", null, 0, 0, 0);
    // All levels are zero, which gives out of stock.
    assertEquals(AVAILABILITY_STATUS_OUT_OF_STOCK, sManager.queryAvailabilityStatus("aSku"));
    sManager.setPreorderLevel("aSku", 5L);
    assertEquals(AVAILABILITY_STATUS_PREORDERABLE, sManager.queryAvailabilityStatus("aSku"));
    sManager.increaseBackorderLevel("aSku", 2L);
    assertEquals(AVAILABILITY_STATUS_BACKORDERABLE, sManager.queryAvailabilityStatus("aSku"));
    sManager.increaseStockLevel("aSku", 7L);
    assertEquals(AVAILABILITY_STATUS_IN_STOCK, sManager.queryAvailabilityStatus("aSku"));
    // 8 asked against 7 in stock is refused; taking all 7 then falls back to backorderable, since
    // backorder 2 remains.
    assertEquals(INVENTORY_STATUS_INSUFFICIENT_SUPPLY, sManager.decreaseStockLevel("aSku", 8L));
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.decreaseStockLevel("aSku", 7L));
    assertEquals(AVAILABILITY_STATUS_BACKORDERABLE, sManager.queryAvailabilityStatus("aSku"));

    // a discontinued sku stays so whatever its levels do
    sManager.setAvailabilityStatus("aSku", AVAILABILITY_STATUS_DISCONTINUED);
    sManager.increaseStockLevel("aSku", 1L);
    assertEquals(AVAILABILITY_STATUS_DISCONTINUED, sManager.queryAvailabilityStatus("aSku"));
    try {
      sManager.setAvailabilityStatus("aSku", 42);
      fail("42 is no status");
    }
    catch (InventoryException expected) {
    }
    // An unknown sku gives a status code here, not an exception.
    assertEquals(INVENTORY_STATUS_ITEM_NOT_FOUND, sManager.setStockLevel("noSuchSku", 1L));
  }

  /** The threshold and update messages go out through the patch bay's context, recorded on their way. */
  @Test
  public void thresholdAndUpdateMessagesGoOut() throws Exception {
    addItem("tSku", null, 10, 0, 0);
    // The threshold is 4: a message goes out only when stock moves from above 4 to 4 or below.
    assertEquals(INVENTORY_STATUS_SUCCEED, sManager.setStockThreshold("tSku", 4));
    // The field is reached directly since the test shares the manager's package; it is kept for
    // restoring and forwarding.
    final MessageSourceContext shipped = sManager.mMessageSourceContext;
    final List<Object> sent = new ArrayList<Object>();
    // The wrapper records the port name and then the payload for each message before forwarding
    // it, so each message adds two entries to sent.
    sManager.setMessageSourceContext(new MessageSourceContext() {
      public ObjectMessage createObjectMessage(String pPortName) throws javax.jms.JMSException {
        return shipped.createObjectMessage(pPortName);
      }
      public void sendMessage(String pPortName, Message pMessage) throws javax.jms.JMSException {
        sent.add(pPortName);
        sent.add(((ObjectMessage) pMessage).getObject());
        shipped.sendMessage(pPortName, pMessage);
      }
    });
    try {
      sManager.purchase("tSku", 5L);   // 5: still above
      sManager.purchase("tSku", 1L);   // 4: reaches it
      sManager.purchase("tSku", 1L);   // 3: was not above
      // Of the three purchases only the one that reached the threshold sent a message, giving two
      // entries.
      assertEquals(2, sent.size());
      assertEquals("InventoryThreshold", sent.get(0));
      InventoryThresholdMessage threshold = (InventoryThresholdMessage) sent.get(1);
      assertEquals("tSku", threshold.getCatalogRefId());
      assertEquals(4L, threshold.getLevel());
      assertTrue(threshold.getId() != null);

      // The update message goes out on the UpdateInventory port carrying the ids passed, and fills
      // entries 2 and 3.
      assertEquals(INVENTORY_STATUS_SUCCEED, sManager.inventoryWasUpdated(Collections.singletonList("tSku"), "store1"));
      assertEquals("UpdateInventory", sent.get(2));
      assertEquals(Collections.singletonList("tSku"), ((InventoryUpdateMessage) sent.get(3)).getItemIds());
    }
    finally {
      // Restored in finally so later tests send through the real context, not the recorder.
      sManager.setMessageSourceContext(shipped);
    }
  }

  @Test
  public void queriesGiveInformationDatesAndPromises() throws Exception {
    // Stock 0 with backorder 3 gives status Backorderable.
    MutableRepositoryItem item = addItem("qSku", null, 0, 3, 0);
    MutableRepositoryItem entry = sInventory.createItem("atpEntry");
    // GregorianCalendar months count from 0, so this entry is dated 1 January 2030 and holds 8
    // units.
    entry.setPropertyValue("atpDate", new java.sql.Timestamp(new GregorianCalendar(2030, 0, 1).getTimeInMillis()));
    entry.setPropertyValue("atpQuantity", 8L);
    item.setPropertyValue("atpInformation", Collections.singletonList(entry));
    sManager.setAvailabilityDate("qSku", new GregorianCalendar(2030, 0, 1).getTime());

    InventoryInfo info = sManager.queryInventoryInformation("qSku", (String) null);
    assertEquals("Backorderable", info.getAvailabilityStatusMsg());
    assertEquals(Long.valueOf(3), info.getBackorderLevel());
    assertEquals(new GregorianCalendar(2030, 0, 1).getTime(), sManager.queryAvailabilityDate("qSku"));
    AvailableToPromise atp = sManager.queryAvailableToPromise("qSku", null);
    // The entry's date falls before 2 January 2030, so it counts in the range ending then (null
    // start) and not in the range starting then (null end).
    assertEquals(8, atp.getQuantityByDate(null, new GregorianCalendar(2030, 0, 2)));
    assertEquals(0, atp.getQuantityByDate(new GregorianCalendar(2030, 0, 2), null));
    try {
      sManager.queryStockLevel("noSuchSku");
      fail("no item");
    }
    catch (MissingInventoryItemException expected) {
      // The exception message names the missing sku.
      assertTrue(expected.getMessage().contains("noSuchSku"));
    }
  }

  @Test
  public void lockedItemsWaitForTheirRelease() throws Exception {
    addItem("kSku", null, 1, 0, 0);
    List<String> ids = Collections.singletonList("kSku");
    // A one-element array lets the lambda hand back its result; 99 marks an InventoryException.
    int[] result = new int[1];
    Thread buyer = new Thread(() -> {
      try {
        result[0] = sManager.purchase("kSku", 1L);
      }
      catch (InventoryException exc) {
        result[0] = 99;
      }
    });
    // The locks are taken on the test thread before the buyer starts, so the buyer finds the item
    // locked.
    sManager.acquireInventoryLocks(ids);
    try {
      buyer.start();
      // After 300 ms the buyer is expected to be still blocked.
      buyer.join(300);
      assertTrue("the purchase waits for the lock", buyer.isAlive());
      // the holder's own changes go through
      assertEquals(INVENTORY_STATUS_SUCCEED, sManager.increaseStockLevel("kSku", 1L));
    }
    finally {
      // Released in finally; without it the buyer would stay blocked and join(5000) would time
      // out.
      sManager.releaseInventoryLocks(ids);
    }
    buyer.join(5000);
    assertFalse(buyer.isAlive());
    assertEquals(INVENTORY_STATUS_SUCCEED, result[0]);
    // Traced: 1 plus 1 from the lock holder is 2, minus the buyer's 1 leaves 1.
    assertEquals(1, sManager.queryStockLevel("kSku"));
  }
}
