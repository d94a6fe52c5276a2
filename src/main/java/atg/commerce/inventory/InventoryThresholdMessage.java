package atg.commerce.inventory;

import atg.commerce.messaging.CommerceMessageImpl;

/**
 * Sent by RepositoryInventoryManager on its inventoryEventPort when a level of an inventory item
 * falls from above its threshold to or below it.
 */
public class InventoryThresholdMessage extends CommerceMessageImpl
{
  /** The message type. */
  public static final String TYPE = "atg.commerce.inventory.InventoryThreshold";

  String mCatalogRefId;
  String mLocationId;
  String mLevelPropertyName;
  Number mLevel;
  long mThreshold;

  /** Creates a threshold message. */
  public InventoryThresholdMessage() {
    setType(TYPE);
  }

  /** Sets the sku id. */
  public void setCatalogRefId(String pCatalogRefId) { mCatalogRefId = pCatalogRefId; }
  /** Returns the sku id. */
  public String getCatalogRefId() { return mCatalogRefId; }

  /** Sets the location id, null for the item without location. */
  public void setLocationId(String pLocationId) { mLocationId = pLocationId; }
  /** Returns the location id. */
  public String getLocationId() { return mLocationId; }

  /** Sets the name of the level property that fell. */
  public void setLevelPropertyName(String pLevelPropertyName) { mLevelPropertyName = pLevelPropertyName; }
  /** Returns the name of the level property that fell. */
  public String getLevelPropertyName() { return mLevelPropertyName; }

  /** Sets the new level. */
  public void setLevel(Number pLevel) { mLevel = pLevel; }
  /** Returns the new level. */
  public Number getLevel() { return mLevel; }

  /** Sets the threshold reached. */
  public void setThreshold(long pThreshold) { mThreshold = pThreshold; }
  /** Returns the threshold reached. */
  public long getThreshold() { return mThreshold; }
}
