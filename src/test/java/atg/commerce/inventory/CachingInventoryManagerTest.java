/*
 * Checks that CachingInventoryManager answers stock and availability queries from a cache in front
 * of the repository inventory manager, sFixture.mStore. startNucleus adds every inventory item
 * once, with a separate sku id per test so that cache entries don't cross between tests. A change
 * written straight to mStore stays hidden until flushCache or inventoryWasUpdated drops the entry,
 * while a purchase made through the cache is seen on the next read. Entries kept for locations are
 * cached and flushed one location at a time.
 */
package atg.commerce.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collections;
import org.junit.BeforeClass;
import org.junit.Test;

/** Cached inventory reads in front of the repository inventory manager, and flushing them. */
public class CachingInventoryManagerTest {
  static InventoryFixture sFixture;
  static CachingInventoryManager sCaching;

  @BeforeClass
  public static void startNucleus() throws Exception {
    sFixture = new InventoryFixture();
    sCaching = (CachingInventoryManager) sFixture.resolve("/atg/commerce/inventory/CachingInventoryManager");
    // Arguments are sku, location (null for none), stock level and backorder level.
    sFixture.addInventory("cimRead", null, 5, 0);
    sFixture.addInventory("cimBuy", null, 5, 0);
    sFixture.addInventory("cimLoc", "store1", 3, 0);
    sFixture.addInventory("cimLoc", "store2", 4, 0);
  }

  @Test
  public void readsAreCachedUntilFlushed() throws Exception {
    assertEquals(5, sCaching.queryStockLevel("cimRead"));
    assertEquals(InventoryManager.AVAILABILITY_STATUS_IN_STOCK, sCaching.queryAvailabilityStatus("cimRead"));
    // This write goes to the store directly, past the cache, so the cached 5 is still returned.
    sFixture.mStore.setStockLevel("cimRead", 0L);
    // a change made outside the cache is not seen until flushed or announced
    assertEquals(5, sCaching.queryStockLevel("cimRead"));
    sCaching.flushCache(Collections.singletonList("cimRead"));
    assertEquals(0, sCaching.queryStockLevel("cimRead"));
    assertEquals(InventoryManager.AVAILABILITY_STATUS_OUT_OF_STOCK, sCaching.queryAvailabilityStatus("cimRead"));
    sFixture.mStore.setStockLevel("cimRead", 2L);
    // Announcing the update drops the entry, so the next read fetches the new 2.
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED,
                 sCaching.inventoryWasUpdated(Collections.singletonList("cimRead")));
    assertEquals(2, sCaching.queryStockLevel("cimRead"));
  }

  @Test
  public void changesThroughTheCacheDropTheEntry() throws Exception {
    assertEquals(5, sCaching.queryStockLevel("cimBuy"));
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED, sCaching.purchase("cimBuy", 2L));
    // 5 minus 2 purchased through the cache is 3 on the very next read, with no flush.
    assertEquals(3, sCaching.queryStockLevel("cimBuy"));
    // 3 left and 4 asked gives a status code, not an exception.
    assertEquals(InventoryManager.INVENTORY_STATUS_INSUFFICIENT_SUPPLY, sCaching.purchase("cimBuy", 4L));
    // An unknown sku comes back as a status on purchase, whereas queryStockLevel throws for one.
    assertEquals(InventoryManager.INVENTORY_STATUS_ITEM_NOT_FOUND, sCaching.purchase("cimNoSuch", 1L));
  }

  @Test
  public void locationsAreCachedAndFlushedApart() throws Exception {
    assertEquals(3, sCaching.queryStockLevel("cimLoc", "store1"));
    assertEquals(4, sCaching.queryStockLevel("cimLoc", "store2"));
    sFixture.mStore.setStockLevel("cimLoc", 30L, "store1");
    sFixture.mStore.setStockLevel("cimLoc", 40L, "store2");
    // Only store1 is flushed: store1 now reads 30 while store2 still reads its cached 4.
    sCaching.flushCache(Collections.singletonList("cimLoc"), "store1");
    assertEquals(30, sCaching.queryStockLevel("cimLoc", "store1"));
    assertEquals(4, sCaching.queryStockLevel("cimLoc", "store2"));
    // The no-argument flush drops every entry, so store2 picks up its 40.
    sCaching.flushCache();
    assertEquals(40, sCaching.queryStockLevel("cimLoc", "store2"));
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED, sCaching.purchase("cimLoc", 5L, "store2"));
    assertEquals(35, sCaching.queryStockLevel("cimLoc", "store2"));
    // 40 minus 5 is 35 in both the cache and the store behind it.
    assertEquals(35, sFixture.mStore.queryStockLevel("cimLoc", "store2"));
  }

  @Test
  public void aMissingItemIsReportedAndNotCached() throws Exception {
    try {
      sCaching.queryStockLevel("cimLate");
      fail("no inventory item yet");
    }
    catch (MissingInventoryItemException expected) {
    }
    sFixture.addInventory("cimLate", null, 2, 0);
    // The earlier miss left nothing in the cache, so the item added afterwards is found.
    assertEquals(2, sCaching.queryStockLevel("cimLate"));
  }
}
