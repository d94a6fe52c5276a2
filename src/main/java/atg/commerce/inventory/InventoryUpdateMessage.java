package atg.commerce.inventory;

import atg.commerce.messaging.CommerceMessageImpl;

import java.util.List;

/**
 * Sent by RepositoryInventoryManager.inventoryWasUpdated on its updateInventoryPort: the inventory
 * of the listed skus changed.
 */
public class InventoryUpdateMessage extends CommerceMessageImpl
{
  /** The message type. */
  public static final String TYPE = "atg.commerce.inventory.UpdateInventory";

  List mItemIds;
  String mLocationId;

  /** Creates an update message. */
  public InventoryUpdateMessage() {
    setType(TYPE);
  }

  /** Sets the ids of the skus whose inventory changed. */
  public void setItemIds(List pItemIds) { mItemIds = pItemIds; }
  /** Returns the ids of the skus whose inventory changed. */
  public List getItemIds() { return mItemIds; }

  /** Sets the location id, null for the items without location. */
  public void setLocationId(String pLocationId) { mLocationId = pLocationId; }
  /** Returns the location id. */
  public String getLocationId() { return mLocationId; }
}
