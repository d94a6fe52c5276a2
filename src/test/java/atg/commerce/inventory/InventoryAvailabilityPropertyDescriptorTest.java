/*
 * Checks the derived sku property availableReplacementSkus against items in the product catalog.
 * startNucleus adds four skus: one in stock, one sold out with no backorder, one with zero stock
 * but backorder 2, and one with no inventory item at all. The tests then build skus that name some
 * of these as replacements. Only the in-stock replacement is kept, an empty replacement list gives
 * an empty list, and any replacement without inventory makes the whole property null. Replacement
 * skus must already be in the catalog, because addSku stores items that sku() has read back.
 */
package atg.commerce.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/** The sku property availableReplacementSkus: the replacement skus that are in stock. */
public class InventoryAvailabilityPropertyDescriptorTest {
  static InventoryFixture sFixture;
  static MutableRepository sCatalog;

  @BeforeClass
  public static void startNucleus() throws Exception {
    sFixture = new InventoryFixture();
    sCatalog = (MutableRepository) sFixture.resolve("/atg/commerce/catalog/ProductCatalog");
    sFixture.addInventory("iapInStock", null, 5, 0);
    sFixture.addInventory("iapSoldOut", null, 0, 0);
    // Zero stock with backorder level 2 is still left out of the available list.
    sFixture.addInventory("iapBackorderable", null, 0, 2);
    // iapNoInventory is a catalog sku with no inventory item behind it.
    for (String id : new String[] { "iapInStock", "iapSoldOut", "iapBackorderable", "iapNoInventory" })
      addSku(id);
  }

  /** Returns a catalog sku. */
  static RepositoryItem sku(String pId) throws Exception {
    return sCatalog.getItem(pId, "sku");
  }

  /** Adds a sku with the given replacement skus. */
  static RepositoryItem addSku(String pId, RepositoryItem... pReplacements) throws Exception {
    MutableRepositoryItem sku = sCatalog.createItem(pId, "sku");
    // With no replacements, Arrays.asList of the empty varargs stores an empty list.
    sku.setPropertyValue("replacementSkus", Arrays.asList(pReplacements));
    sCatalog.addItem(sku);
    // The stored item is read back so that the caller gets its derived property from the
    // repository.
    return sCatalog.getItem(pId, "sku");
  }

  @Test
  public void onlyReplacementsInStockAreAvailable() throws Exception {
    RepositoryItem main = addSku("iapMain", sku("iapSoldOut"), sku("iapInStock"), sku("iapBackorderable"));
    assertEquals(Collections.singletonList(sku("iapInStock")), main.getPropertyValue("availableReplacementSkus"));
    assertEquals(new ArrayList<RepositoryItem>(),
                 addSku("iapNoReplacements").getPropertyValue("availableReplacementSkus"));
  }

  @Test
  public void aReplacementWithoutInventoryVoidsTheList() throws Exception {
    RepositoryItem main = addSku("iapVoid", sku("iapInStock"), sku("iapNoInventory"));
    // Null, not a list, even though iapInStock is also a replacement here.
    assertNull(main.getPropertyValue("availableReplacementSkus"));
  }
}
