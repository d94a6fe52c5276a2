package atg.commerce.inventory;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

/**
 * Starts the container and adds inventory items to the inventory repository, for the tests of
 * the managers around the repository inventory manager.
 */
class InventoryFixture {
  Nucleus mNucleus;
  RepositoryInventoryManager mStore;
  MutableRepository mInventory;

  /** Starts the container on config/. */
  InventoryFixture() throws Exception {
    mNucleus = Nucleus.startNucleus("config");
    mStore = (RepositoryInventoryManager) mNucleus.resolveName("/atg/commerce/inventory/InventoryManager");
    mInventory = (MutableRepository) mNucleus.resolveName("/atg/commerce/inventory/InventoryRepository");
  }

  /** Resolves a component. */
  Object resolve(String pPath) {
    return mNucleus.resolveName(pPath);
  }

  /**
   * Adds the inventory item of a sku (at a location, if not null) and sets its stock and
   * backorder levels through the store, so that its status follows them.
   */
  void addInventory(String pSkuId, String pLocationId, long pStock, long pBackorder) throws Exception {
    MutableRepositoryItem item = mInventory.createItem("inventory");
    item.setPropertyValue("catalogRefId", pSkuId);
    item.setPropertyValue("locationId", pLocationId);
    mInventory.addItem(item);
    mStore.setBackorderLevel(pSkuId, pBackorder, pLocationId);
    mStore.setStockLevel(pSkuId, pStock, pLocationId);
  }
}
