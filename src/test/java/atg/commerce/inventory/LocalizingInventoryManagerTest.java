/*
 * Resolves the two localizing managers, which route inventory calls by a locale key, together with
 * the no-op NoInventoryManager. Purchases under en_US change the levels in sFixture.mStore,
 * purchases under fr_FR succeed and leave those levels alone, and a call without a key behaves
 * like en_US. An unmapped key such as de_DE falls back to mStore only while
 * useDefaultInventoryManager is on. The test that turns the fallback off restores it in finally,
 * because all tests share these components.
 */
package atg.commerce.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Routing inventory calls by locale key (en_US to the repository inventory, fr_FR to the
 * no-op NoInventoryManager), and the no-op manager itself.
 */
public class LocalizingInventoryManagerTest {
  static InventoryFixture sFixture;
  static LocalizingInventoryManager sLocalizing;
  static LocalizingLocationInventoryManager sLocationLocalizing;
  static NoInventoryManager sNone;

  @BeforeClass
  public static void startNucleus() throws Exception {
    sFixture = new InventoryFixture();
    sLocalizing = (LocalizingInventoryManager) sFixture.resolve("/atg/commerce/inventory/LocalizingInventoryManager");
    sLocationLocalizing = (LocalizingLocationInventoryManager)
      sFixture.resolve("/atg/commerce/inventory/LocalizingLocationInventoryManager");
    sNone = (NoInventoryManager) sFixture.resolve("/atg/commerce/inventory/NoInventoryManager");
    sFixture.addInventory("limSku", null, 5, 0);
    sFixture.addInventory("limLocSku", "store1", 5, 0);
  }

  @Test
  public void callsGoToTheManagerOfTheLocale() throws Exception {
    // 5 minus 2 is 3; the keyless call then takes 1 more, leaving 2.
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED, sLocalizing.purchase("limSku", 2L, "en_US"));
    // without a key, the default key en_US
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED, sLocalizing.purchase("limSku", 1L));
    assertEquals(2, sFixture.mStore.queryStockLevel("limSku"));
    // 2 left and 3 asked under en_US is refused.
    assertEquals(InventoryManager.INVENTORY_STATUS_INSUFFICIENT_SUPPLY, sLocalizing.purchase("limSku", 3L, "en_US"));
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED, sLocalizing.purchase("limSku", 3L, "fr_FR"));
    // The fr_FR purchase succeeded, yet stock is still 2, so the store never saw it.
    assertEquals(2, sFixture.mStore.queryStockLevel("limSku"));
  }

  @Test
  public void locationCallsGoToTheManagerOfTheLocale() throws Exception {
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED,
                 sLocationLocalizing.purchase("limLocSku", 4L, "store1", "en_US"));
    // 5 minus 4 at store1 leaves 1.
    assertEquals(1, sLocationLocalizing.queryStockLevel("limLocSku", "store1", "en_US"));
    // Succeeds under fr_FR although only 1 unit is left at store1.
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED,
                 sLocationLocalizing.purchase("limLocSku", 4L, "store1", "fr_FR"));
    // without a key, the default key en_US
    assertEquals(InventoryManager.INVENTORY_STATUS_INSUFFICIENT_SUPPLY,
                 sLocationLocalizing.purchase("limLocSku", 4L, "store1"));
  }

  @Test
  public void anUnknownLocaleUsesTheDefaultManagerOnlyIfAllowed() {
    // The fallback is the store instance itself, not a wrapper.
    assertSame(sFixture.mStore, sLocalizing.getInventoryManager("de_DE"));
    assertSame(sFixture.mStore, sLocationLocalizing.getInventoryManager("de_DE"));
    sLocalizing.setUseDefaultInventoryManager(false);
    try {
      // With the fallback off, an unmapped key gives null while a mapped key still resolves.
      assertNull(sLocalizing.getInventoryManager("de_DE"));
      assertSame(sNone, sLocalizing.getInventoryManager("fr_FR"));
    }
    finally {
      // Restored so later tests see the fallback again.
      sLocalizing.setUseDefaultInventoryManager(true);
    }
  }

  @Test
  public void noInventoryManagerLetsEveryPurchaseSucceed() throws Exception {
    // Any quantity of an unknown sku succeeds, and so do a fractional quantity with a location and
    // a backorder.
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED, sNone.purchase("noSuchSku", 1000L));
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED, sNone.purchase("noSuchSku", 2.5, "store1"));
    assertEquals(InventoryManager.INVENTORY_STATUS_SUCCEED, sNone.backorder("noSuchSku", 1L));
    // Reports in stock even for a sku with no inventory.
    assertEquals(InventoryManager.AVAILABILITY_STATUS_IN_STOCK, sNone.queryAvailabilityStatus("noSuchSku"));
  }
}
