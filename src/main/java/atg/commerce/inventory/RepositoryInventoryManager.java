package atg.commerce.inventory;

import atg.adapter.gsa.GSARepository;
import atg.commerce.messaging.CommerceMessageImpl;
import atg.core.util.NumberUtils;
import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;
import atg.service.lockmanager.ClientLockManager;
import atg.service.lockmanager.DeadlockException;
import atg.service.lockmanager.LockManagerException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.sql.DataSource;

/**
 * An inventory manager that keeps the inventory in a repository: one inventory item (item
 * descriptor <code>itemType</code>) per sku, found by <code>catalogRefIdMatchQuery</code>, or per
 * sku and location, found by <code>locationCatalogRefIdMatchQuery</code>.
 * <p>
 * The levels of an item are the quantities still available for sale (stock), for backorder and
 * for preorder. Whole quantities (the <code>long</code> methods) move the whole levels, fractional
 * quantities (the <code>double</code> methods) move the fractional levels; the four-argument form
 * takes the fractional quantity when it is above zero, otherwise the whole one.
 * <ul>
 * <li><code>purchase</code>, <code>backorder</code>, <code>preorder</code> take the quantity off
 * the stock, backorder or preorder level. <code>purchaseOffBackorder</code> and
 * <code>purchaseOffPreorder</code> fill an earlier backorder or preorder from stock: they take the
 * quantity off the stock level and give it back to the backorder or preorder level. A level that
 * is too low gives <code>INVENTORY_STATUS_INSUFFICIENT_SUPPLY</code> and changes nothing.</li>
 * <li>A sku of the catalog whose <code>bundleLinks</code> is not empty is a bundle: those methods
 * move the linked skus instead, the quantity times each link's quantity, all or none; its levels
 * are what its parts allow, its status the worst of its parts', its availability date the latest
 * of its parts'.</li>
 * <li>Set, increase and decrease overwrite, add to or take from a level (a decrease below zero
 * gives <code>INVENTORY_STATUS_INSUFFICIENT_SUPPLY</code>).</li>
 * <li>After each level change the stored availability status follows the levels (stock: in stock,
 * else backorder: backorderable, else preorder: preorderable, else out of stock), unless it is
 * discontinued or derived. A derived or unset status is computed when queried.</li>
 * <li>When a level falls from above its threshold to or below it, an
 * {@link InventoryThresholdMessage} goes out on <code>inventoryEventPort</code>;
 * <code>inventoryWasUpdated</code> sends an {@link InventoryUpdateMessage} on
 * <code>updateInventoryPort</code>. Nothing is sent until the patch bay has started this source.</li>
 * <li>A missing item gives <code>INVENTORY_STATUS_ITEM_NOT_FOUND</code> from the changes and a
 * {@link MissingInventoryItemException} from the queries; a failing repository gives
 * <code>INVENTORY_STATUS_FAIL</code>; a negative quantity, an unknown status or a lock that cannot
 * be had gives an {@link InventoryException}.</li>
 * <li>Every change holds the write locks of its items in the <code>clientLockManager</code> (keyed by
 * <code>inventoryRowLockProperty</code>, the sku id and the location) and, when configured, runs the
 * row lock SQL on the repository's data source. <code>acquireInventoryLocks</code> holds them for a
 * batch of changes until <code>releaseInventoryLocks</code>.</li>
 * </ul>
 */
public class RepositoryInventoryManager extends AbstractInventoryManagerImpl
  implements MessageSource
{
  /** The levels. */
  static final int STOCK = 0, BACKORDER = 1, PREORDER = 2, NO_LEVEL = -1;
  /** The kinds of level change. */
  static final int SET = 0, INCREASE = 1, DECREASE = 2;

  //-------------------------------------
  // properties: the inventory store
  //-------------------------------------

  MutableRepository mRepository;
  /** Sets the repository holding the inventory items. */
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }
  /** Returns the repository holding the inventory items. */
  public MutableRepository getRepository() { return mRepository; }

  String mItemType = "inventory";
  /** Sets the item descriptor of the inventory items. */
  public void setItemType(String pItemType) { mItemType = pItemType; }
  /** Returns the item descriptor of the inventory items. */
  public String getItemType() { return mItemType; }

  String mCatalogRefIdPropertyName = "catalogRefId";
  /** Sets the name of the inventory item property holding the sku id. */
  public void setCatalogRefIdPropertyName(String pName) { mCatalogRefIdPropertyName = pName; }
  /** Returns the name of the inventory item property holding the sku id. */
  public String getCatalogRefIdPropertyName() { return mCatalogRefIdPropertyName; }

  RqlStatement mCatalogRefIdMatchQuery;
  /** Sets the query finding the inventory item of a sku (parameter ?0 the sku id). */
  public void setCatalogRefIdMatchQuery(RqlStatement pQuery) { mCatalogRefIdMatchQuery = pQuery; }
  /** Returns the query finding the inventory item of a sku. */
  public RqlStatement getCatalogRefIdMatchQuery() { return mCatalogRefIdMatchQuery; }

  RqlStatement mLocationCatalogRefIdMatchQuery;
  /** Sets the query finding the inventory item of a sku at a location (?0 the sku id, ?1 the location id). */
  public void setLocationCatalogRefIdMatchQuery(RqlStatement pQuery) { mLocationCatalogRefIdMatchQuery = pQuery; }
  /** Returns the query finding the inventory item of a sku at a location. */
  public RqlStatement getLocationCatalogRefIdMatchQuery() { return mLocationCatalogRefIdMatchQuery; }

  String mStockLevelPropertyName = "stockLevel";
  /** Sets the name of the stock level property. */
  public void setStockLevelPropertyName(String pName) { mStockLevelPropertyName = pName; }
  /** Returns the name of the stock level property. */
  public String getStockLevelPropertyName() { return mStockLevelPropertyName; }

  String mStockLevelWithFractionPropertyName = "stockLevelWithFraction";
  /** Sets the name of the fractional stock level property. */
  public void setStockLevelWithFractionPropertyName(String pName) { mStockLevelWithFractionPropertyName = pName; }
  /** Returns the name of the fractional stock level property. */
  public String getStockLevelWithFractionPropertyName() { return mStockLevelWithFractionPropertyName; }

  String mBackorderLevelPropertyName = "backorderLevel";
  /** Sets the name of the backorder level property. */
  public void setBackorderLevelPropertyName(String pName) { mBackorderLevelPropertyName = pName; }
  /** Returns the name of the backorder level property. */
  public String getBackorderLevelPropertyName() { return mBackorderLevelPropertyName; }

  String mBackorderLevelWithFractionPropertyName = "backorderLevelWithFraction";
  /** Sets the name of the fractional backorder level property. */
  public void setBackorderLevelWithFractionPropertyName(String pName) { mBackorderLevelWithFractionPropertyName = pName; }
  /** Returns the name of the fractional backorder level property. */
  public String getBackorderLevelWithFractionPropertyName() { return mBackorderLevelWithFractionPropertyName; }

  String mPreorderLevelPropertyName = "preorderLevel";
  /** Sets the name of the preorder level property. */
  public void setPreorderLevelPropertyName(String pName) { mPreorderLevelPropertyName = pName; }
  /** Returns the name of the preorder level property. */
  public String getPreorderLevelPropertyName() { return mPreorderLevelPropertyName; }

  String mPreorderLevelWithFractionPropertyName = "preorderLevelWithFraction";
  /** Sets the name of the fractional preorder level property. */
  public void setPreorderLevelWithFractionPropertyName(String pName) { mPreorderLevelWithFractionPropertyName = pName; }
  /** Returns the name of the fractional preorder level property. */
  public String getPreorderLevelWithFractionPropertyName() { return mPreorderLevelWithFractionPropertyName; }

  String mStockThresholdPropertyName = "stockThreshold";
  /** Sets the name of the stock threshold property. */
  public void setStockThresholdPropertyName(String pName) { mStockThresholdPropertyName = pName; }
  /** Returns the name of the stock threshold property. */
  public String getStockThresholdPropertyName() { return mStockThresholdPropertyName; }

  String mBackorderThresholdPropertyName = "backorderThreshold";
  /** Sets the name of the backorder threshold property. */
  public void setBackorderThresholdPropertyName(String pName) { mBackorderThresholdPropertyName = pName; }
  /** Returns the name of the backorder threshold property. */
  public String getBackorderThresholdPropertyName() { return mBackorderThresholdPropertyName; }

  String mPreorderThresholdPropertyName = "preorderThreshold";
  /** Sets the name of the preorder threshold property. */
  public void setPreorderThresholdPropertyName(String pName) { mPreorderThresholdPropertyName = pName; }
  /** Returns the name of the preorder threshold property. */
  public String getPreorderThresholdPropertyName() { return mPreorderThresholdPropertyName; }

  String mAvailabilityStatusPropertyName = "availabilityStatus";
  /** Sets the name of the availability status property. */
  public void setAvailabilityStatusPropertyName(String pName) { mAvailabilityStatusPropertyName = pName; }
  /** Returns the name of the availability status property. */
  public String getAvailabilityStatusPropertyName() { return mAvailabilityStatusPropertyName; }

  String mAvailabilityDatePropertyName = "availabilityDate";
  /** Sets the name of the availability date property. */
  public void setAvailabilityDatePropertyName(String pName) { mAvailabilityDatePropertyName = pName; }
  /** Returns the name of the availability date property. */
  public String getAvailabilityDatePropertyName() { return mAvailabilityDatePropertyName; }

  String mATPInformationPropertyName = "atpInformation";
  /** Sets the name of the inventory item property listing the available-to-promise entries. */
  public void setATPInformationPropertyName(String pName) { mATPInformationPropertyName = pName; }
  /** Returns the name of the property listing the available-to-promise entries. */
  public String getATPInformationPropertyName() { return mATPInformationPropertyName; }

  String mATPDatePropertyName = "atpDate";
  /** Sets the name of the date property of an available-to-promise entry. */
  public void setATPDatePropertyName(String pName) { mATPDatePropertyName = pName; }
  /** Returns the name of the date property of an available-to-promise entry. */
  public String getATPDatePropertyName() { return mATPDatePropertyName; }

  String mATPQuantityPropertyName = "atpQuantity";
  /** Sets the name of the quantity property of an available-to-promise entry. */
  public void setATPQuantityPropertyName(String pName) { mATPQuantityPropertyName = pName; }
  /** Returns the name of the quantity property of an available-to-promise entry. */
  public String getATPQuantityPropertyName() { return mATPQuantityPropertyName; }

  //-------------------------------------
  // properties: stored status values and defaults
  //-------------------------------------

  int mAvailabilityStatusInStockValue = AVAILABILITY_STATUS_IN_STOCK;
  /** Sets the stored status value meaning in stock. */
  public void setAvailabilityStatusInStockValue(int pValue) { mAvailabilityStatusInStockValue = pValue; }
  /** Returns the stored status value meaning in stock. */
  public int getAvailabilityStatusInStockValue() { return mAvailabilityStatusInStockValue; }

  int mAvailabilityStatusOutOfStockValue = AVAILABILITY_STATUS_OUT_OF_STOCK;
  /** Sets the stored status value meaning out of stock. */
  public void setAvailabilityStatusOutOfStockValue(int pValue) { mAvailabilityStatusOutOfStockValue = pValue; }
  /** Returns the stored status value meaning out of stock. */
  public int getAvailabilityStatusOutOfStockValue() { return mAvailabilityStatusOutOfStockValue; }

  int mAvailabilityStatusPreorderableValue = AVAILABILITY_STATUS_PREORDERABLE;
  /** Sets the stored status value meaning preorderable. */
  public void setAvailabilityStatusPreorderableValue(int pValue) { mAvailabilityStatusPreorderableValue = pValue; }
  /** Returns the stored status value meaning preorderable. */
  public int getAvailabilityStatusPreorderableValue() { return mAvailabilityStatusPreorderableValue; }

  int mAvailabilityStatusBackorderableValue = AVAILABILITY_STATUS_BACKORDERABLE;
  /** Sets the stored status value meaning backorderable. */
  public void setAvailabilityStatusBackorderableValue(int pValue) { mAvailabilityStatusBackorderableValue = pValue; }
  /** Returns the stored status value meaning backorderable. */
  public int getAvailabilityStatusBackorderableValue() { return mAvailabilityStatusBackorderableValue; }

  int mAvailabilityStatusDerivedValue = AVAILABILITY_STATUS_DERIVED;
  /** Sets the stored status value meaning derived (computed when queried). */
  public void setAvailabilityStatusDerivedValue(int pValue) { mAvailabilityStatusDerivedValue = pValue; }
  /** Returns the stored status value meaning derived. */
  public int getAvailabilityStatusDerivedValue() { return mAvailabilityStatusDerivedValue; }

  int mAvailabilityStatusDiscontinuedValue = AVAILABILITY_STATUS_DISCONTINUED;
  /** Sets the stored status value meaning discontinued (kept whatever the levels do). */
  public void setAvailabilityStatusDiscontinuedValue(int pValue) { mAvailabilityStatusDiscontinuedValue = pValue; }
  /** Returns the stored status value meaning discontinued. */
  public int getAvailabilityStatusDiscontinuedValue() { return mAvailabilityStatusDiscontinuedValue; }

  long mDefaultStockLevel = 0;
  /** Sets the stock level reported when an item has none. */
  public void setDefaultStockLevel(long pLevel) { mDefaultStockLevel = pLevel; }
  /** Returns the stock level reported when an item has none. */
  public long getDefaultStockLevel() { return mDefaultStockLevel; }

  long mDefaultBackorderLevel = 0;
  /** Sets the backorder level reported when an item has none. */
  public void setDefaultBackorderLevel(long pLevel) { mDefaultBackorderLevel = pLevel; }
  /** Returns the backorder level reported when an item has none. */
  public long getDefaultBackorderLevel() { return mDefaultBackorderLevel; }

  long mDefaultPreorderLevel = 0;
  /** Sets the preorder level reported when an item has none. */
  public void setDefaultPreorderLevel(long pLevel) { mDefaultPreorderLevel = pLevel; }
  /** Returns the preorder level reported when an item has none. */
  public long getDefaultPreorderLevel() { return mDefaultPreorderLevel; }

  double mDefaultStockLevelWithFraction = -1;
  /**
   * Sets the fractional stock level reported when an item has none; the default -1 means "not
   * kept", so that InventoryInfo falls back to the whole level.
   */
  public void setDefaultStockLevelWithFraction(double pLevel) { mDefaultStockLevelWithFraction = pLevel; }
  /** Returns the fractional stock level reported when an item has none. */
  public double getDefaultStockLevelWithFraction() { return mDefaultStockLevelWithFraction; }

  double mDefaultBackorderLevelWithFraction = -1;
  /** Sets the fractional backorder level reported when an item has none (-1: not kept). */
  public void setDefaultBackorderLevelWithFraction(double pLevel) { mDefaultBackorderLevelWithFraction = pLevel; }
  /** Returns the fractional backorder level reported when an item has none. */
  public double getDefaultBackorderLevelWithFraction() { return mDefaultBackorderLevelWithFraction; }

  double mDefaultPreorderLevelWithFraction = -1;
  /** Sets the fractional preorder level reported when an item has none (-1: not kept). */
  public void setDefaultPreorderLevelWithFraction(double pLevel) { mDefaultPreorderLevelWithFraction = pLevel; }
  /** Returns the fractional preorder level reported when an item has none. */
  public double getDefaultPreorderLevelWithFraction() { return mDefaultPreorderLevelWithFraction; }

  //-------------------------------------
  // properties: bundles
  //-------------------------------------

  Repository mCatalogRefRepository;
  /** Sets the catalog holding the skus and their bundle links. */
  public void setCatalogRefRepository(Repository pRepository) { mCatalogRefRepository = pRepository; }
  /** Returns the catalog holding the skus and their bundle links. */
  public Repository getCatalogRefRepository() { return mCatalogRefRepository; }

  String mCatalogRefItemType = "sku";
  /** Sets the item descriptor of the skus. */
  public void setCatalogRefItemType(String pItemType) { mCatalogRefItemType = pItemType; }
  /** Returns the item descriptor of the skus. */
  public String getCatalogRefItemType() { return mCatalogRefItemType; }

  String mBundleLinksPropertyName = "bundleLinks";
  /** Sets the name of the sku property listing a bundle's links. */
  public void setBundleLinksPropertyName(String pName) { mBundleLinksPropertyName = pName; }
  /** Returns the name of the sku property listing a bundle's links. */
  public String getBundleLinksPropertyName() { return mBundleLinksPropertyName; }

  String mSkuLinkItemPropertyName = "item";
  /** Sets the name of the link property holding the linked sku. */
  public void setSkuLinkItemPropertyName(String pName) { mSkuLinkItemPropertyName = pName; }
  /** Returns the name of the link property holding the linked sku. */
  public String getSkuLinkItemPropertyName() { return mSkuLinkItemPropertyName; }

  String mSkuLinkQuantityPropertyName = "quantity";
  /** Sets the name of the link property holding the units of the linked sku per bundle. */
  public void setSkuLinkQuantityPropertyName(String pName) { mSkuLinkQuantityPropertyName = pName; }
  /** Returns the name of the link property holding the units per bundle. */
  public String getSkuLinkQuantityPropertyName() { return mSkuLinkQuantityPropertyName; }

  String mSkuLinkQuantityWithFractionPropertyName = "quantityWithFraction";
  /** Sets the name of the link property holding the fractional units per bundle. */
  public void setSkuLinkQuantityWithFractionPropertyName(String pName) { mSkuLinkQuantityWithFractionPropertyName = pName; }
  /** Returns the name of the link property holding the fractional units per bundle. */
  public String getSkuLinkQuantityWithFractionPropertyName() { return mSkuLinkQuantityWithFractionPropertyName; }

  //-------------------------------------
  // properties: locks
  //-------------------------------------

  ClientLockManager mClientLockManager;
  /** Sets the lock manager holding the inventory item locks. */
  public void setClientLockManager(ClientLockManager pClientLockManager) { mClientLockManager = pClientLockManager; }
  /** Returns the lock manager holding the inventory item locks. */
  public ClientLockManager getClientLockManager() { return mClientLockManager; }

  String mInventoryRowLockProperty = "catalogRefId";
  /** Sets the name of the property whose value (the sku id) keys an item's lock. */
  public void setInventoryRowLockProperty(String pName) { mInventoryRowLockProperty = pName; }
  /** Returns the name of the property whose value keys an item's lock. */
  public String getInventoryRowLockProperty() { return mInventoryRowLockProperty; }

  String mInventoryRowLockSQL;
  /** Sets the SQL locking an item's row (parameter 1 the sku id); unset: no row lock. */
  public void setInventoryRowLockSQL(String pSQL) { mInventoryRowLockSQL = pSQL; }
  /** Returns the SQL locking an item's row. */
  public String getInventoryRowLockSQL() { return mInventoryRowLockSQL; }

  String mLocationInventoryRowLockSQL;
  /** Sets the SQL locking an item's row at a location (parameters the sku id and the location id). */
  public void setLocationInventoryRowLockSQL(String pSQL) { mLocationInventoryRowLockSQL = pSQL; }
  /** Returns the SQL locking an item's row at a location. */
  public String getLocationInventoryRowLockSQL() { return mLocationInventoryRowLockSQL; }

  int mMaximumRetriesPerRowLock = 5;
  /** Sets how many times a lock is tried before giving up. */
  public void setMaximumRetriesPerRowLock(int pRetries) { mMaximumRetriesPerRowLock = pRetries; }
  /** Returns how many times a lock is tried before giving up. */
  public int getMaximumRetriesPerRowLock() { return mMaximumRetriesPerRowLock; }

  int mMillisecondDelayBeforeLockRetry = 100;
  /** Sets the pause, in milliseconds, between lock attempts. */
  public void setMillisecondDelayBeforeLockRetry(int pDelay) { mMillisecondDelayBeforeLockRetry = pDelay; }
  /** Returns the pause, in milliseconds, between lock attempts. */
  public int getMillisecondDelayBeforeLockRetry() { return mMillisecondDelayBeforeLockRetry; }

  //-------------------------------------
  // properties: messages
  //-------------------------------------

  IdGenerator mMessageIdGenerator;
  /** Sets the id generator of the message ids. */
  public void setMessageIdGenerator(IdGenerator pGenerator) { mMessageIdGenerator = pGenerator; }
  /** Returns the id generator of the message ids. */
  public IdGenerator getMessageIdGenerator() { return mMessageIdGenerator; }

  String mMessageIdSpaceName = "inventoryMessage";
  /** Sets the id space of the message ids. */
  public void setMessageIdSpaceName(String pName) { mMessageIdSpaceName = pName; }
  /** Returns the id space of the message ids. */
  public String getMessageIdSpaceName() { return mMessageIdSpaceName; }

  String mInventoryEventPort = "InventoryThreshold";
  /** Sets the port of the threshold messages. */
  public void setInventoryEventPort(String pPort) { mInventoryEventPort = pPort; }
  /** Returns the port of the threshold messages. */
  public String getInventoryEventPort() { return mInventoryEventPort; }

  String mUpdateInventoryPort = "UpdateInventory";
  /** Sets the port of the inventory update messages. */
  public void setUpdateInventoryPort(String pPort) { mUpdateInventoryPort = pPort; }
  /** Returns the port of the inventory update messages. */
  public String getUpdateInventoryPort() { return mUpdateInventoryPort; }

  String mInventoryName = "Inventory Repository";
  /** Sets the name of this inventory. */
  public void setInventoryName(String pName) { mInventoryName = pName; }
  /** Returns the name of this inventory. */
  @Override
  public String getInventoryName() { return mInventoryName; }

  /**
   * Returns a new message id from the message id generator, or null when there is no generator
   * or it fails.
   */
  public String getNextMessageId() {
    if (getMessageIdGenerator() == null)
      return null;
    try {
      return getMessageIdGenerator().generateStringId(getMessageIdSpaceName());
    }
    catch (IdGeneratorException exc) {
      if (isLoggingError())
        logError(exc);
      return null;
    }
  }

  //-------------------------------------
  // MessageSource
  //-------------------------------------

  MessageSourceContext mMessageSourceContext;
  boolean mSendingMessages;

  /** Takes the context the patch bay sends this source's messages through. */
  public void setMessageSourceContext(MessageSourceContext pContext) { mMessageSourceContext = pContext; }

  /** Lets this source send. */
  public void startMessageSource() { mSendingMessages = true; }

  /** Stops this source sending. */
  public void stopMessageSource() { mSendingMessages = false; }

  //-------------------------------------
  // level changes
  //-------------------------------------

  /**
   * Purchases a quantity of a sku: takes it off the stock level.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchase(String pId, long pQuantity) throws InventoryException {
    return purchase(pId, pQuantity, null);
  }

  /**
   * Purchases a quantity of a sku: takes it off the stock level. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchase(String pId, double pQuantity) throws InventoryException {
    return purchase(pId, pQuantity, null);
  }

  /**
   * Purchases a quantity of a sku: takes it off the stock level. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchase(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return consume(pId, pLocationId, false, Long.valueOf(pQuantity), STOCK, NO_LEVEL);
  }

  /**
   * Purchases a quantity of a sku: takes it off the stock level. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchase(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return consume(pId, pLocationId, true, Double.valueOf(pQuantity), STOCK, NO_LEVEL);
  }

  /**
   * Purchases a quantity of a sku: takes it off the stock level. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchase(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return purchase(pId, pQuantityWithFraction, pLocationId);
    return purchase(pId, pQuantity, pLocationId);
  }

  /**
   * Fills a backorder from stock: takes the quantity off the stock level and gives it back to the backorder level.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchaseOffBackorder(String pId, long pQuantity) throws InventoryException {
    return purchaseOffBackorder(pId, pQuantity, null);
  }

  /**
   * Fills a backorder from stock: takes the quantity off the stock level and gives it back to the backorder level. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchaseOffBackorder(String pId, double pQuantity) throws InventoryException {
    return purchaseOffBackorder(pId, pQuantity, null);
  }

  /**
   * Fills a backorder from stock: takes the quantity off the stock level and gives it back to the backorder level. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchaseOffBackorder(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return consume(pId, pLocationId, false, Long.valueOf(pQuantity), STOCK, BACKORDER);
  }

  /**
   * Fills a backorder from stock: takes the quantity off the stock level and gives it back to the backorder level. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchaseOffBackorder(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return consume(pId, pLocationId, true, Double.valueOf(pQuantity), STOCK, BACKORDER);
  }

  /**
   * Fills a backorder from stock: takes the quantity off the stock level and gives it back to the backorder level. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchaseOffBackorder(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return purchaseOffBackorder(pId, pQuantityWithFraction, pLocationId);
    return purchaseOffBackorder(pId, pQuantity, pLocationId);
  }

  /**
   * Fills a preorder from stock: takes the quantity off the stock level and gives it back to the preorder level.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchaseOffPreorder(String pId, long pQuantity) throws InventoryException {
    return purchaseOffPreorder(pId, pQuantity, null);
  }

  /**
   * Fills a preorder from stock: takes the quantity off the stock level and gives it back to the preorder level. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchaseOffPreorder(String pId, double pQuantity) throws InventoryException {
    return purchaseOffPreorder(pId, pQuantity, null);
  }

  /**
   * Fills a preorder from stock: takes the quantity off the stock level and gives it back to the preorder level. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchaseOffPreorder(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return consume(pId, pLocationId, false, Long.valueOf(pQuantity), STOCK, PREORDER);
  }

  /**
   * Fills a preorder from stock: takes the quantity off the stock level and gives it back to the preorder level. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchaseOffPreorder(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return consume(pId, pLocationId, true, Double.valueOf(pQuantity), STOCK, PREORDER);
  }

  /**
   * Fills a preorder from stock: takes the quantity off the stock level and gives it back to the preorder level. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int purchaseOffPreorder(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return purchaseOffPreorder(pId, pQuantityWithFraction, pLocationId);
    return purchaseOffPreorder(pId, pQuantity, pLocationId);
  }

  /**
   * Backorders a quantity of a sku: takes it off the backorder level.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int backorder(String pId, long pQuantity) throws InventoryException {
    return backorder(pId, pQuantity, null);
  }

  /**
   * Backorders a quantity of a sku: takes it off the backorder level. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int backorder(String pId, double pQuantity) throws InventoryException {
    return backorder(pId, pQuantity, null);
  }

  /**
   * Backorders a quantity of a sku: takes it off the backorder level. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int backorder(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return consume(pId, pLocationId, false, Long.valueOf(pQuantity), BACKORDER, NO_LEVEL);
  }

  /**
   * Backorders a quantity of a sku: takes it off the backorder level. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int backorder(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return consume(pId, pLocationId, true, Double.valueOf(pQuantity), BACKORDER, NO_LEVEL);
  }

  /**
   * Backorders a quantity of a sku: takes it off the backorder level. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int backorder(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return backorder(pId, pQuantityWithFraction, pLocationId);
    return backorder(pId, pQuantity, pLocationId);
  }

  /**
   * Preorders a quantity of a sku: takes it off the preorder level.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int preorder(String pId, long pQuantity) throws InventoryException {
    return preorder(pId, pQuantity, null);
  }

  /**
   * Preorders a quantity of a sku: takes it off the preorder level. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int preorder(String pId, double pQuantity) throws InventoryException {
    return preorder(pId, pQuantity, null);
  }

  /**
   * Preorders a quantity of a sku: takes it off the preorder level. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int preorder(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return consume(pId, pLocationId, false, Long.valueOf(pQuantity), PREORDER, NO_LEVEL);
  }

  /**
   * Preorders a quantity of a sku: takes it off the preorder level. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int preorder(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return consume(pId, pLocationId, true, Double.valueOf(pQuantity), PREORDER, NO_LEVEL);
  }

  /**
   * Preorders a quantity of a sku: takes it off the preorder level. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int preorder(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return preorder(pId, pQuantityWithFraction, pLocationId);
    return preorder(pId, pQuantity, pLocationId);
  }

  /**
   * Sets the stock level of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setStockLevel(String pId, long pQuantity) throws InventoryException {
    return setStockLevel(pId, pQuantity, null);
  }

  /**
   * Sets the stock level of a sku. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setStockLevel(String pId, double pQuantity) throws InventoryException {
    return setStockLevel(pId, pQuantity, null);
  }

  /**
   * Sets the stock level of a sku. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setStockLevel(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, false, Long.valueOf(pQuantity), STOCK, SET);
  }

  /**
   * Sets the stock level of a sku. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setStockLevel(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, true, Double.valueOf(pQuantity), STOCK, SET);
  }

  /**
   * Sets the stock level of a sku. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setStockLevel(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return setStockLevel(pId, pQuantityWithFraction, pLocationId);
    return setStockLevel(pId, pQuantity, pLocationId);
  }

  /**
   * Adds a quantity to the stock level of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increaseStockLevel(String pId, long pQuantity) throws InventoryException {
    return increaseStockLevel(pId, pQuantity, null);
  }

  /**
   * Adds a quantity to the stock level of a sku. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increaseStockLevel(String pId, double pQuantity) throws InventoryException {
    return increaseStockLevel(pId, pQuantity, null);
  }

  /**
   * Adds a quantity to the stock level of a sku. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increaseStockLevel(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, false, Long.valueOf(pQuantity), STOCK, INCREASE);
  }

  /**
   * Adds a quantity to the stock level of a sku. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increaseStockLevel(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, true, Double.valueOf(pQuantity), STOCK, INCREASE);
  }

  /**
   * Adds a quantity to the stock level of a sku. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increaseStockLevel(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return increaseStockLevel(pId, pQuantityWithFraction, pLocationId);
    return increaseStockLevel(pId, pQuantity, pLocationId);
  }

  /**
   * Takes a quantity off the stock level of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreaseStockLevel(String pId, long pQuantity) throws InventoryException {
    return decreaseStockLevel(pId, pQuantity, null);
  }

  /**
   * Takes a quantity off the stock level of a sku. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreaseStockLevel(String pId, double pQuantity) throws InventoryException {
    return decreaseStockLevel(pId, pQuantity, null);
  }

  /**
   * Takes a quantity off the stock level of a sku. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreaseStockLevel(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, false, Long.valueOf(pQuantity), STOCK, DECREASE);
  }

  /**
   * Takes a quantity off the stock level of a sku. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreaseStockLevel(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, true, Double.valueOf(pQuantity), STOCK, DECREASE);
  }

  /**
   * Takes a quantity off the stock level of a sku. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreaseStockLevel(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return decreaseStockLevel(pId, pQuantityWithFraction, pLocationId);
    return decreaseStockLevel(pId, pQuantity, pLocationId);
  }

  /**
   * Sets the backorder level of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setBackorderLevel(String pId, long pQuantity) throws InventoryException {
    return setBackorderLevel(pId, pQuantity, null);
  }

  /**
   * Sets the backorder level of a sku. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setBackorderLevel(String pId, double pQuantity) throws InventoryException {
    return setBackorderLevel(pId, pQuantity, null);
  }

  /**
   * Sets the backorder level of a sku. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setBackorderLevel(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, false, Long.valueOf(pQuantity), BACKORDER, SET);
  }

  /**
   * Sets the backorder level of a sku. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setBackorderLevel(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, true, Double.valueOf(pQuantity), BACKORDER, SET);
  }

  /**
   * Sets the backorder level of a sku. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setBackorderLevel(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return setBackorderLevel(pId, pQuantityWithFraction, pLocationId);
    return setBackorderLevel(pId, pQuantity, pLocationId);
  }

  /**
   * Adds a quantity to the backorder level of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increaseBackorderLevel(String pId, long pQuantity) throws InventoryException {
    return increaseBackorderLevel(pId, pQuantity, null);
  }

  /**
   * Adds a quantity to the backorder level of a sku. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increaseBackorderLevel(String pId, double pQuantity) throws InventoryException {
    return increaseBackorderLevel(pId, pQuantity, null);
  }

  /**
   * Adds a quantity to the backorder level of a sku. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increaseBackorderLevel(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, false, Long.valueOf(pQuantity), BACKORDER, INCREASE);
  }

  /**
   * Adds a quantity to the backorder level of a sku. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increaseBackorderLevel(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, true, Double.valueOf(pQuantity), BACKORDER, INCREASE);
  }

  /**
   * Adds a quantity to the backorder level of a sku. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increaseBackorderLevel(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return increaseBackorderLevel(pId, pQuantityWithFraction, pLocationId);
    return increaseBackorderLevel(pId, pQuantity, pLocationId);
  }

  /**
   * Takes a quantity off the backorder level of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreaseBackorderLevel(String pId, long pQuantity) throws InventoryException {
    return decreaseBackorderLevel(pId, pQuantity, null);
  }

  /**
   * Takes a quantity off the backorder level of a sku. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreaseBackorderLevel(String pId, double pQuantity) throws InventoryException {
    return decreaseBackorderLevel(pId, pQuantity, null);
  }

  /**
   * Takes a quantity off the backorder level of a sku. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreaseBackorderLevel(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, false, Long.valueOf(pQuantity), BACKORDER, DECREASE);
  }

  /**
   * Takes a quantity off the backorder level of a sku. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreaseBackorderLevel(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, true, Double.valueOf(pQuantity), BACKORDER, DECREASE);
  }

  /**
   * Takes a quantity off the backorder level of a sku. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreaseBackorderLevel(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return decreaseBackorderLevel(pId, pQuantityWithFraction, pLocationId);
    return decreaseBackorderLevel(pId, pQuantity, pLocationId);
  }

  /**
   * Sets the preorder level of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setPreorderLevel(String pId, long pQuantity) throws InventoryException {
    return setPreorderLevel(pId, pQuantity, null);
  }

  /**
   * Sets the preorder level of a sku. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setPreorderLevel(String pId, double pQuantity) throws InventoryException {
    return setPreorderLevel(pId, pQuantity, null);
  }

  /**
   * Sets the preorder level of a sku. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setPreorderLevel(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, false, Long.valueOf(pQuantity), PREORDER, SET);
  }

  /**
   * Sets the preorder level of a sku. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setPreorderLevel(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, true, Double.valueOf(pQuantity), PREORDER, SET);
  }

  /**
   * Sets the preorder level of a sku. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int setPreorderLevel(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return setPreorderLevel(pId, pQuantityWithFraction, pLocationId);
    return setPreorderLevel(pId, pQuantity, pLocationId);
  }

  /**
   * Adds a quantity to the preorder level of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increasePreorderLevel(String pId, long pQuantity) throws InventoryException {
    return increasePreorderLevel(pId, pQuantity, null);
  }

  /**
   * Adds a quantity to the preorder level of a sku. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increasePreorderLevel(String pId, double pQuantity) throws InventoryException {
    return increasePreorderLevel(pId, pQuantity, null);
  }

  /**
   * Adds a quantity to the preorder level of a sku. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increasePreorderLevel(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, false, Long.valueOf(pQuantity), PREORDER, INCREASE);
  }

  /**
   * Adds a quantity to the preorder level of a sku. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increasePreorderLevel(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, true, Double.valueOf(pQuantity), PREORDER, INCREASE);
  }

  /**
   * Adds a quantity to the preorder level of a sku. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int increasePreorderLevel(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return increasePreorderLevel(pId, pQuantityWithFraction, pLocationId);
    return increasePreorderLevel(pId, pQuantity, pLocationId);
  }

  /**
   * Takes a quantity off the preorder level of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreasePreorderLevel(String pId, long pQuantity) throws InventoryException {
    return decreasePreorderLevel(pId, pQuantity, null);
  }

  /**
   * Takes a quantity off the preorder level of a sku. Fractional quantity.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreasePreorderLevel(String pId, double pQuantity) throws InventoryException {
    return decreasePreorderLevel(pId, pQuantity, null);
  }

  /**
   * Takes a quantity off the preorder level of a sku. At a location (null: the item without location).
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreasePreorderLevel(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, false, Long.valueOf(pQuantity), PREORDER, DECREASE);
  }

  /**
   * Takes a quantity off the preorder level of a sku. Fractional quantity, at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreasePreorderLevel(String pId, double pQuantity, String pLocationId) throws InventoryException {
    return changeLevel(pId, pLocationId, true, Double.valueOf(pQuantity), PREORDER, DECREASE);
  }

  /**
   * Takes a quantity off the preorder level of a sku. Takes the fractional quantity when it is above zero, else the whole one.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the quantity is negative or the item cannot be locked
   */
  public int decreasePreorderLevel(String pId, long pQuantity, double pQuantityWithFraction, String pLocationId)
    throws InventoryException
  {
    if (isFractional(pQuantityWithFraction))
      return decreasePreorderLevel(pId, pQuantityWithFraction, pLocationId);
    return decreasePreorderLevel(pId, pQuantity, pLocationId);
  }

  /**
   * Sets the stock threshold of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the threshold is negative or the item cannot be locked
   */
  public int setStockThreshold(String pId, long pQuantity) throws InventoryException {
    return setStockThreshold(pId, pQuantity, null);
  }

  /**
   * Sets the stock threshold of a sku at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the threshold is negative or the item cannot be locked
   */
  public int setStockThreshold(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return setThreshold(pId, pLocationId, STOCK, pQuantity);
  }

  /**
   * Sets the backorder threshold of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the threshold is negative or the item cannot be locked
   */
  public int setBackorderThreshold(String pId, long pQuantity) throws InventoryException {
    return setBackorderThreshold(pId, pQuantity, null);
  }

  /**
   * Sets the backorder threshold of a sku at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the threshold is negative or the item cannot be locked
   */
  public int setBackorderThreshold(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return setThreshold(pId, pLocationId, BACKORDER, pQuantity);
  }

  /**
   * Sets the preorder threshold of a sku.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the threshold is negative or the item cannot be locked
   */
  public int setPreorderThreshold(String pId, long pQuantity) throws InventoryException {
    return setPreorderThreshold(pId, pQuantity, null);
  }

  /**
   * Sets the preorder threshold of a sku at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the threshold is negative or the item cannot be locked
   */
  public int setPreorderThreshold(String pId, long pQuantity, String pLocationId) throws InventoryException {
    return setThreshold(pId, pLocationId, PREORDER, pQuantity);
  }

  //-------------------------------------
  // level queries
  //-------------------------------------

  /**
   * Returns the stock level of a sku (of a bundle: what its parts allow).
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryStockLevel(String pId) throws InventoryException {
    return queryStockLevel(pId, null);
  }

  /**
   * Returns the stock level of a sku at a location.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryStockLevel(String pId, String pLocationId) throws InventoryException {
    return queryLevel(pId, pLocationId, STOCK, false).longValue();
  }

  /**
   * Returns the fractional stock level of a sku.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public double queryStockLevelWithFraction(String pId) throws InventoryException {
    return queryStockLevelWithFraction(pId, null);
  }

  /**
   * Returns the fractional stock level of a sku at a location.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public double queryStockLevelWithFraction(String pId, String pLocationId) throws InventoryException {
    return queryLevel(pId, pLocationId, STOCK, true).doubleValue();
  }

  /**
   * Returns the stock threshold of a sku.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryStockThreshold(String pId) throws InventoryException {
    return queryStockThreshold(pId, null);
  }

  /**
   * Returns the stock threshold of a sku at a location.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryStockThreshold(String pId, String pLocationId) throws InventoryException {
    return threshold(findItem(pId, pLocationId), STOCK);
  }

  /**
   * Returns the backorder level of a sku (of a bundle: what its parts allow).
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryBackorderLevel(String pId) throws InventoryException {
    return queryBackorderLevel(pId, null);
  }

  /**
   * Returns the backorder level of a sku at a location.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryBackorderLevel(String pId, String pLocationId) throws InventoryException {
    return queryLevel(pId, pLocationId, BACKORDER, false).longValue();
  }

  /**
   * Returns the fractional backorder level of a sku.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public double queryBackorderLevelWithFraction(String pId) throws InventoryException {
    return queryBackorderLevelWithFraction(pId, null);
  }

  /**
   * Returns the fractional backorder level of a sku at a location.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public double queryBackorderLevelWithFraction(String pId, String pLocationId) throws InventoryException {
    return queryLevel(pId, pLocationId, BACKORDER, true).doubleValue();
  }

  /**
   * Returns the backorder threshold of a sku.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryBackorderThreshold(String pId) throws InventoryException {
    return queryBackorderThreshold(pId, null);
  }

  /**
   * Returns the backorder threshold of a sku at a location.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryBackorderThreshold(String pId, String pLocationId) throws InventoryException {
    return threshold(findItem(pId, pLocationId), BACKORDER);
  }

  /**
   * Returns the preorder level of a sku (of a bundle: what its parts allow).
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryPreorderLevel(String pId) throws InventoryException {
    return queryPreorderLevel(pId, null);
  }

  /**
   * Returns the preorder level of a sku at a location.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryPreorderLevel(String pId, String pLocationId) throws InventoryException {
    return queryLevel(pId, pLocationId, PREORDER, false).longValue();
  }

  /**
   * Returns the fractional preorder level of a sku.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public double queryPreorderLevelWithFraction(String pId) throws InventoryException {
    return queryPreorderLevelWithFraction(pId, null);
  }

  /**
   * Returns the fractional preorder level of a sku at a location.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public double queryPreorderLevelWithFraction(String pId, String pLocationId) throws InventoryException {
    return queryLevel(pId, pLocationId, PREORDER, true).doubleValue();
  }

  /**
   * Returns the preorder threshold of a sku.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryPreorderThreshold(String pId) throws InventoryException {
    return queryPreorderThreshold(pId, null);
  }

  /**
   * Returns the preorder threshold of a sku at a location.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public long queryPreorderThreshold(String pId, String pLocationId) throws InventoryException {
    return threshold(findItem(pId, pLocationId), PREORDER);
  }

  //-------------------------------------
  // availability status and date
  //-------------------------------------

  /**
   * Sets the availability status of a sku; a discontinued or derived status stays until set again.
   * @param pStatus one of the AVAILABILITY_STATUS codes
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the status is not one of the codes
   */
  public int setAvailabilityStatus(String pId, int pStatus) throws InventoryException {
    return setAvailabilityStatus(pId, pStatus, null);
  }

  /**
   * Sets the availability status of a sku at a location.
   * @param pStatus one of the AVAILABILITY_STATUS codes
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the status is not one of the codes
   */
  public int setAvailabilityStatus(String pId, int pStatus, String pLocationId) throws InventoryException {
    final Integer stored = Integer.valueOf(storedStatus(pStatus));
    return updateItem(pId, pLocationId, new ItemChange() {
      public int change(MutableRepositoryItem pItem) {
        pItem.setPropertyValue(getAvailabilityStatusPropertyName(), stored);
        return INVENTORY_STATUS_SUCCEED;
      }
    });
  }

  /**
   * Sets the date a sku becomes available.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the item cannot be locked
   */
  public int setAvailabilityDate(String pId, Date pDate) throws InventoryException {
    return setAvailabilityDate(pId, pDate, null);
  }

  /**
   * Sets the date a sku becomes available at a location.
   * @return the INVENTORY_STATUS code
   * @throws InventoryException if the item cannot be locked
   */
  public int setAvailabilityDate(String pId, Date pDate, String pLocationId) throws InventoryException {
    final Timestamp date = pDate == null ? null : new Timestamp(pDate.getTime());
    return updateItem(pId, pLocationId, new ItemChange() {
      public int change(MutableRepositoryItem pItem) {
        pItem.setPropertyValue(getAvailabilityDatePropertyName(), date);
        return INVENTORY_STATUS_SUCCEED;
      }
    });
  }

  /**
   * Returns the availability status of a sku: the stored one, or, when it is derived or unset,
   * the one its levels give; of a bundle, the worst of its parts'.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public int queryAvailabilityStatus(String pId) throws InventoryException {
    return queryAvailabilityStatus(pId, null);
  }

  /**
   * Returns the availability status of a sku at a location.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public int queryAvailabilityStatus(String pId, String pLocationId) throws InventoryException {
    List<RepositoryItem> links = getBundleLinks(pId);
    if (links != null) {
      int worst = AVAILABILITY_STATUS_IN_STOCK;
      for (RepositoryItem link : links) {
        int status = queryAvailabilityStatus(linkedId(link), pLocationId);
        if (status == AVAILABILITY_STATUS_OUT_OF_STOCK || status == AVAILABILITY_STATUS_DISCONTINUED)
          return AVAILABILITY_STATUS_OUT_OF_STOCK;
        if (status == AVAILABILITY_STATUS_PREORDERABLE || worst == AVAILABILITY_STATUS_IN_STOCK)
          worst = status;
      }
      return worst;
    }
    RepositoryItem item = findItem(pId, pLocationId);
    Number stored = (Number) item.getPropertyValue(getAvailabilityStatusPropertyName());
    if (stored == null || stored.intValue() == getAvailabilityStatusDerivedValue())
      return statusOfLevels(item);
    return statusCode(stored.intValue());
  }

  /**
   * Returns the date a sku becomes available (of a bundle: the latest of its parts'), or null.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public Date queryAvailabilityDate(String pId) throws InventoryException {
    return queryAvailabilityDate(pId, null);
  }

  /**
   * Returns the date a sku becomes available at a location, or null.
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public Date queryAvailabilityDate(String pId, String pLocationId) throws InventoryException {
    if (getBundleLinks(pId) != null)
      return queryBundleAvailabilityDate(pId, pLocationId);
    return (Date) findItem(pId, pLocationId).getPropertyValue(getAvailabilityDatePropertyName());
  }

  /**
   * Returns the available-to-promise entries of a sku at a location (null: without location).
   * @throws MissingInventoryItemException if there is no inventory item
   */
  public AvailableToPromise queryAvailableToPromise(String pId, String pLocationId) throws InventoryException {
    AvailableToPromise atp = new AvailableToPromise();
    Collection entries = (Collection) findItem(pId, pLocationId).getPropertyValue(getATPInformationPropertyName());
    if (entries != null) {
      for (Object entry : entries) {
        Date date = (Date) ((RepositoryItem) entry).getPropertyValue(getATPDatePropertyName());
        Number quantity = (Number) ((RepositoryItem) entry).getPropertyValue(getATPQuantityPropertyName());
        Calendar calendar = null;
        if (date != null) {
          calendar = Calendar.getInstance();
          calendar.setTime(date);
        }
        atp.addAvailabilityDate(calendar, quantity == null ? 0 : quantity.longValue());
      }
    }
    return atp;
  }

  //-------------------------------------
  // bundles
  //-------------------------------------

  /**
   * Returns the ids of the skus a bundle links to, in link order; empty if the sku is no bundle.
   * @throws InventoryException if the catalog cannot be read
   */
  public List<String> getBundledIds(String pBundleId) throws InventoryException {
    List<String> ids = new ArrayList<String>();
    List<RepositoryItem> links = getBundleLinks(pBundleId);
    if (links != null)
      for (RepositoryItem link : links)
        ids.add(linkedId(link));
    return ids;
  }

  /**
   * Returns the latest availability date of a bundle's parts at a location, or null if none has one.
   * @throws MissingInventoryItemException if a part has no inventory item
   */
  public Date queryBundleAvailabilityDate(String pBundleId, String pLocationId) throws InventoryException {
    Date latest = null;
    for (String id : getBundledIds(pBundleId)) {
      Date date = queryAvailabilityDate(id, pLocationId);
      if (date != null && (latest == null || date.after(latest)))
        latest = date;
    }
    return latest;
  }

  //-------------------------------------
  // messages and locks
  //-------------------------------------

  /**
   * Tells the listeners on <code>updateInventoryPort</code> that the inventory of the items changed.
   * @return INVENTORY_STATUS_SUCCEED
   */
  public int inventoryWasUpdated(List pItemIds) throws InventoryException {
    return inventoryWasUpdated(pItemIds, null);
  }

  /**
   * Tells the listeners on <code>updateInventoryPort</code> that the inventory of the items at a
   * location changed.
   * @return INVENTORY_STATUS_SUCCEED
   */
  public int inventoryWasUpdated(List pItemIds, String pLocationId) throws InventoryException {
    InventoryUpdateMessage message = new InventoryUpdateMessage();
    message.setItemIds(new ArrayList<Object>(pItemIds));
    message.setLocationId(pLocationId);
    sendMessage(getUpdateInventoryPort(), message);
    return INVENTORY_STATUS_SUCCEED;
  }

  /**
   * Takes the locks of the inventory items of the skus, in list order, for this thread until
   * releaseInventoryLocks; the changes made meanwhile take them again (the locks are reentrant).
   * @throws InventoryException if a lock cannot be had; the locks taken are then released
   */
  public void acquireInventoryLocks(List pItemIds) throws InventoryException {
    acquireInventoryLocks(pItemIds, null);
  }

  /**
   * Takes the locks of the inventory items of the skus at a location.
   * @throws InventoryException if a lock cannot be had; the locks taken are then released
   */
  public void acquireInventoryLocks(List pItemIds, String pLocationId) throws InventoryException {
    List<Object> taken = new ArrayList<Object>();
    try {
      for (Object id : pItemIds) {
        acquireLock((String) id, pLocationId);
        taken.add(id);
      }
    }
    catch (InventoryException exc) {
      releaseInventoryLocks(taken, pLocationId);
      throw exc;
    }
  }

  /**
   * Releases the locks taken by acquireInventoryLocks.
   * @throws InventoryException if this thread does not hold one of them
   */
  public void releaseInventoryLocks(List pItemIds) throws InventoryException {
    releaseInventoryLocks(pItemIds, null);
  }

  /**
   * Releases the locks taken by acquireInventoryLocks at a location.
   * @throws InventoryException if this thread does not hold one of them
   */
  public void releaseInventoryLocks(List pItemIds, String pLocationId) throws InventoryException {
    InventoryException failure = null;
    for (int i = pItemIds.size() - 1; i >= 0; i--) {
      try {
        releaseLock((String) pItemIds.get(i), pLocationId);
      }
      catch (InventoryException exc) {
        failure = exc;
      }
    }
    if (failure != null)
      throw failure;
  }

  //-------------------------------------
  // implementation
  //-------------------------------------

  /** A change of one locked inventory item; returns an INVENTORY_STATUS code. */
  interface ItemChange {
    int change(MutableRepositoryItem pItem) throws RepositoryException, InventoryException;
  }

  /**
   * Runs a change on the inventory item of a sku under its lock and stores it.
   * @return the change's code, ITEM_NOT_FOUND, or FAIL if the repository fails
   */
  int updateItem(String pId, String pLocationId, ItemChange pChange) throws InventoryException {
    acquireLock(pId, pLocationId);
    try {
      MutableRepositoryItem item = findItemForUpdate(pId, pLocationId);
      if (item == null)
        return INVENTORY_STATUS_ITEM_NOT_FOUND;
      int result = pChange.change(item);
      if (result == INVENTORY_STATUS_SUCCEED)
        getRepository().updateItem(item);
      return result;
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(Constants.CANT_UPDATE_INVENTORY, exc);
      return INVENTORY_STATUS_FAIL;
    }
    finally {
      releaseLockQuietly(pId, pLocationId);
    }
  }

  /** Sets, raises or lowers one level of a sku's inventory item. */
  int changeLevel(String pId, final String pLocationId, final boolean pFraction, final Number pQuantity,
                  final int pLevel, final int pMode)
    throws InventoryException
  {
    checkQuantity(pQuantity);
    return updateItem(pId, pLocationId, new ItemChange() {
      public int change(MutableRepositoryItem pItem) throws InventoryException {
        Number current = level(pItem, pLevel, pFraction);
        if (pFraction && current.doubleValue() < 0)
          current = Double.valueOf(0);
        Number level = pMode == SET ? pQuantity
          : add(pFraction, current, pQuantity, pMode == INCREASE ? 1 : -1);
        if (level.doubleValue() < 0)
          return INVENTORY_STATUS_INSUFFICIENT_SUPPLY;
        setLevel(pItem, pLocationId, pLevel, pFraction, level);
        return INVENTORY_STATUS_SUCCEED;
      }
    });
  }

  /** Sets a threshold of a sku's inventory item. */
  int setThreshold(String pId, String pLocationId, final int pLevel, long pQuantity) throws InventoryException {
    final Long threshold = Long.valueOf(pQuantity);
    checkQuantity(threshold);
    return updateItem(pId, pLocationId, new ItemChange() {
      public int change(MutableRepositoryItem pItem) {
        pItem.setPropertyValue(thresholdProperty(pLevel), threshold);
        return INVENTORY_STATUS_SUCCEED;
      }
    });
  }

  /**
   * Takes a quantity off one level of a sku, or of every part of a bundle, all or none, and gives
   * it to another level if pReleaseLevel is not NO_LEVEL.
   */
  int consume(String pId, String pLocationId, boolean pFraction, Number pQuantity, int pLevel, int pReleaseLevel)
    throws InventoryException
  {
    checkQuantity(pQuantity);
    Map<String, Number> amounts = new LinkedHashMap<String, Number>();
    List<RepositoryItem> links = getBundleLinks(pId);
    if (links == null)
      amounts.put(pId, pQuantity);
    else {
      for (RepositoryItem link : links) {
        Number amount = multiply(pFraction, pQuantity, linkQuantity(link, pFraction));
        Number before = amounts.get(linkedId(link));
        amounts.put(linkedId(link), before == null ? amount : add(pFraction, before, amount, 1));
      }
    }
    List<String> ids = new ArrayList<String>(new TreeSet<String>(amounts.keySet()));
    acquireInventoryLocks(ids, pLocationId);
    try {
      List<MutableRepositoryItem> items = new ArrayList<MutableRepositoryItem>();
      for (String id : amounts.keySet()) {
        MutableRepositoryItem item = findItemForUpdate(id, pLocationId);
        if (item == null) {
          if (isLoggingDebug())
            logDebug(MessageFormat.format(Constants.NO_SUCH_ITEM, id));
          return INVENTORY_STATUS_ITEM_NOT_FOUND;
        }
        if (level(item, pLevel, pFraction).doubleValue() < amounts.get(id).doubleValue())
          return INVENTORY_STATUS_INSUFFICIENT_SUPPLY;
        items.add(item);
      }
      int i = 0;
      for (Map.Entry<String, Number> amount : amounts.entrySet()) {
        MutableRepositoryItem item = items.get(i++);
        setLevel(item, pLocationId, pLevel, pFraction,
                 add(pFraction, level(item, pLevel, pFraction), amount.getValue(), -1));
        if (pReleaseLevel != NO_LEVEL) {
          Number released = level(item, pReleaseLevel, pFraction);
          if (pFraction && released.doubleValue() < 0)
            released = Double.valueOf(0);
          setLevel(item, pLocationId, pReleaseLevel, pFraction,
                   add(pFraction, released, amount.getValue(), 1));
        }
        getRepository().updateItem(item);
      }
      return INVENTORY_STATUS_SUCCEED;
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(Constants.CANT_UPDATE_INVENTORY, exc);
      return INVENTORY_STATUS_FAIL;
    }
    finally {
      try {
        releaseInventoryLocks(ids, pLocationId);
      }
      catch (InventoryException exc) {
        if (isLoggingError())
          logError(exc);
      }
    }
  }

  /**
   * Stores a level of an item, lets the stored status follow the levels (unless it is discontinued
   * or derived) and sends a threshold message if the level fell to or below its threshold.
   */
  void setLevel(MutableRepositoryItem pItem, String pLocationId, int pLevel, boolean pFraction, Number pValue)
    throws InventoryException
  {
    Number before = level(pItem, pLevel, pFraction);
    pItem.setPropertyValue(levelProperty(pLevel, pFraction),
                           pFraction ? (Number) Double.valueOf(pValue.doubleValue()) : (Number) Long.valueOf(pValue.longValue()));
    Number stored = (Number) pItem.getPropertyValue(getAvailabilityStatusPropertyName());
    if (stored == null || (stored.intValue() != getAvailabilityStatusDiscontinuedValue()
                           && stored.intValue() != getAvailabilityStatusDerivedValue()))
      pItem.setPropertyValue(getAvailabilityStatusPropertyName(), Integer.valueOf(storedStatus(statusOfLevels(pItem))));
    long threshold = threshold(pItem, pLevel);
    if (before.doubleValue() > threshold && pValue.doubleValue() <= threshold) {
      InventoryThresholdMessage message = new InventoryThresholdMessage();
      message.setCatalogRefId((String) pItem.getPropertyValue(getCatalogRefIdPropertyName()));
      message.setLocationId(pLocationId);
      message.setLevelPropertyName(levelProperty(pLevel, pFraction));
      message.setLevel(pValue);
      message.setThreshold(threshold);
      sendMessage(getInventoryEventPort(), message);
    }
  }

  /** Returns a level of an item, or its default when the item has none. */
  Number level(RepositoryItem pItem, int pLevel, boolean pFraction) {
    Number value = (Number) pItem.getPropertyValue(levelProperty(pLevel, pFraction));
    if (value != null)
      return value;
    switch (pLevel) {
      case STOCK: return pFraction ? (Number) getDefaultStockLevelWithFraction() : (Number) getDefaultStockLevel();
      case BACKORDER: return pFraction ? (Number) getDefaultBackorderLevelWithFraction() : (Number) getDefaultBackorderLevel();
      default: return pFraction ? (Number) getDefaultPreorderLevelWithFraction() : (Number) getDefaultPreorderLevel();
    }
  }

  /** Returns a threshold of an item, 0 when it has none. */
  long threshold(RepositoryItem pItem, int pLevel) {
    Number value = (Number) pItem.getPropertyValue(thresholdProperty(pLevel));
    return value == null ? 0 : value.longValue();
  }

  /** Returns the property name of a level. */
  String levelProperty(int pLevel, boolean pFraction) {
    switch (pLevel) {
      case STOCK: return pFraction ? getStockLevelWithFractionPropertyName() : getStockLevelPropertyName();
      case BACKORDER: return pFraction ? getBackorderLevelWithFractionPropertyName() : getBackorderLevelPropertyName();
      default: return pFraction ? getPreorderLevelWithFractionPropertyName() : getPreorderLevelPropertyName();
    }
  }

  /** Returns the property name of a threshold. */
  String thresholdProperty(int pLevel) {
    switch (pLevel) {
      case STOCK: return getStockThresholdPropertyName();
      case BACKORDER: return getBackorderThresholdPropertyName();
      default: return getPreorderThresholdPropertyName();
    }
  }

  /** Returns the level of a sku, or what the parts of a bundle allow. */
  Number queryLevel(String pId, String pLocationId, int pLevel, boolean pFraction) throws InventoryException {
    List<RepositoryItem> links = getBundleLinks(pId);
    if (links == null)
      return level(findItem(pId, pLocationId), pLevel, pFraction);
    Number least = null;
    for (RepositoryItem link : links) {
      Number per = linkQuantity(link, pFraction);
      if (per.doubleValue() <= 0)
        continue;
      Number part = queryLevel(linkedId(link), pLocationId, pLevel, pFraction);
      Number bundles = pFraction ? (Number) NumberUtils.divide(part.doubleValue(), per.doubleValue()).doubleValue()
        : (Number) Long.valueOf(part.longValue() / per.longValue());
      if (least == null || bundles.doubleValue() < least.doubleValue())
        least = bundles;
    }
    return least != null ? least : pFraction ? (Number) Double.valueOf(0) : (Number) Long.valueOf(0);
  }

  /** Returns the status the levels of an item give. */
  int statusOfLevels(RepositoryItem pItem) {
    if (available(pItem, STOCK))
      return AVAILABILITY_STATUS_IN_STOCK;
    if (available(pItem, BACKORDER))
      return AVAILABILITY_STATUS_BACKORDERABLE;
    if (available(pItem, PREORDER))
      return AVAILABILITY_STATUS_PREORDERABLE;
    return AVAILABILITY_STATUS_OUT_OF_STOCK;
  }

  /** Whether the whole or the fractional level of an item is above zero. */
  boolean available(RepositoryItem pItem, int pLevel) {
    return level(pItem, pLevel, false).longValue() > 0 || level(pItem, pLevel, true).doubleValue() > 0;
  }

  /** Returns the stored value of a status code. */
  int storedStatus(int pStatus) throws InventoryException {
    switch (pStatus) {
      case AVAILABILITY_STATUS_IN_STOCK: return getAvailabilityStatusInStockValue();
      case AVAILABILITY_STATUS_OUT_OF_STOCK: return getAvailabilityStatusOutOfStockValue();
      case AVAILABILITY_STATUS_PREORDERABLE: return getAvailabilityStatusPreorderableValue();
      case AVAILABILITY_STATUS_BACKORDERABLE: return getAvailabilityStatusBackorderableValue();
      case AVAILABILITY_STATUS_DERIVED: return getAvailabilityStatusDerivedValue();
      case AVAILABILITY_STATUS_DISCONTINUED: return getAvailabilityStatusDiscontinuedValue();
      default: throw new InventoryException(MessageFormat.format(Constants.INVALID_AVAILABILITY_STATUS, pStatus));
    }
  }

  /** Returns the status code of a stored value. */
  int statusCode(int pStored) throws InventoryException {
    if (pStored == getAvailabilityStatusInStockValue()) return AVAILABILITY_STATUS_IN_STOCK;
    if (pStored == getAvailabilityStatusOutOfStockValue()) return AVAILABILITY_STATUS_OUT_OF_STOCK;
    if (pStored == getAvailabilityStatusPreorderableValue()) return AVAILABILITY_STATUS_PREORDERABLE;
    if (pStored == getAvailabilityStatusBackorderableValue()) return AVAILABILITY_STATUS_BACKORDERABLE;
    if (pStored == getAvailabilityStatusDiscontinuedValue()) return AVAILABILITY_STATUS_DISCONTINUED;
    throw new InventoryException(MessageFormat.format(Constants.INVALID_AVAILABILITY_STATUS, pStored));
  }

  /** Whether a four-argument call means the fractional quantity. */
  static boolean isFractional(double pQuantityWithFraction) {
    return NumberUtils.compareTo(pQuantityWithFraction, 0.0) > 0;
  }

  /** Rejects a negative quantity. */
  static void checkQuantity(Number pQuantity) throws InventoryException {
    if (pQuantity.doubleValue() < 0)
      throw new InventoryException(MessageFormat.format(Constants.INVALID_INVENTORY_VALUE, pQuantity));
  }

  /** Adds or subtracts two quantities, exactly for fractions. */
  static Number add(boolean pFraction, Number pA, Number pB, int pSign) {
    if (pFraction)
      return pSign > 0 ? NumberUtils.add(pA.doubleValue(), pB.doubleValue()).doubleValue()
        : NumberUtils.subtract(pA.doubleValue(), pB.doubleValue()).doubleValue();
    return Long.valueOf(pA.longValue() + pSign * pB.longValue());
  }

  /** Multiplies two quantities, exactly for fractions. */
  static Number multiply(boolean pFraction, Number pA, Number pB) {
    if (pFraction)
      return NumberUtils.multiply(pA.doubleValue(), pB.doubleValue()).doubleValue();
    return Long.valueOf(pA.longValue() * pB.longValue());
  }

  /** Returns the bundle links of a sku, or null if it is no bundle. */
  List<RepositoryItem> getBundleLinks(String pId) throws InventoryException {
    if (getCatalogRefRepository() == null || pId == null)
      return null;
    try {
      RepositoryItem sku = getCatalogRefRepository().getItem(pId, getCatalogRefItemType());
      if (sku == null)
        return null;
      List<RepositoryItem> links = (List<RepositoryItem>) sku.getPropertyValue(getBundleLinksPropertyName());
      return links == null || links.isEmpty() ? null : links;
    }
    catch (RepositoryException exc) {
      throw new InventoryException(exc);
    }
  }

  /** Returns the id of the sku a link points to. */
  String linkedId(RepositoryItem pLink) {
    return ((RepositoryItem) pLink.getPropertyValue(getSkuLinkItemPropertyName())).getRepositoryId();
  }

  /** Returns the units per bundle of a link: the fractional one when asked and above zero, else the whole one. */
  Number linkQuantity(RepositoryItem pLink, boolean pFraction) {
    Number whole = (Number) pLink.getPropertyValue(getSkuLinkQuantityPropertyName());
    if (whole == null)
      whole = Long.valueOf(1);
    if (!pFraction)
      return whole;
    Number fraction = (Number) pLink.getPropertyValue(getSkuLinkQuantityWithFractionPropertyName());
    return fraction != null && fraction.doubleValue() > 0 ? fraction : (Number) Double.valueOf(whole.doubleValue());
  }

  /** Returns the inventory item of a sku, or throws MissingInventoryItemException. */
  RepositoryItem findItem(String pId, String pLocationId) throws InventoryException {
    try {
      RepositoryItem item = findItemForUpdate(pId, pLocationId);
      if (item == null)
        throw new MissingInventoryItemException(MessageFormat.format(Constants.NO_SUCH_ITEM, pId));
      return item;
    }
    catch (RepositoryException exc) {
      throw new InventoryException(exc);
    }
  }

  /** Returns the inventory item of a sku (at a location) for update, or null. */
  MutableRepositoryItem findItemForUpdate(String pId, String pLocationId) throws RepositoryException {
    RepositoryItem[] items = pLocationId == null
      ? getCatalogRefIdMatchQuery().executeQuery(getRepository().getView(getItemType()), new Object[] { pId })
      : getLocationCatalogRefIdMatchQuery().executeQuery(getRepository().getView(getItemType()),
                                                         new Object[] { pId, pLocationId });
    if (items == null || items.length == 0)
      return null;
    return getRepository().getItemForUpdate(items[0].getRepositoryId(), getItemType());
  }

  /** Returns the lock key of a sku's inventory item. */
  Object lockKey(String pId, String pLocationId) {
    return getItemType() + ":" + getInventoryRowLockProperty() + "=" + pId
      + (pLocationId == null ? "" : "@" + pLocationId);
  }

  /**
   * Takes the write lock of a sku's inventory item, trying maximumRetriesPerRowLock times, then
   * runs the row lock SQL if one is configured.
   */
  void acquireLock(String pId, String pLocationId) throws InventoryException {
    ClientLockManager locks = getClientLockManager();
    if (locks != null) {
      for (int attempt = 1; ; attempt++) {
        try {
          locks.acquireWriteLock(lockKey(pId, pLocationId));
          break;
        }
        catch (DeadlockException exc) {
          if (attempt >= getMaximumRetriesPerRowLock())
            throw new InventoryException(Constants.CANT_UPDATE_INVENTORY, exc);
          if (isLoggingDebug())
            logDebug("retrying the lock of " + lockKey(pId, pLocationId));
          try {
            Thread.sleep(getMillisecondDelayBeforeLockRetry());
          }
          catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
            throw new InventoryException(Constants.CANT_UPDATE_INVENTORY, interrupted);
          }
        }
        catch (LockManagerException exc) {
          throw new InventoryException(Constants.CANT_UPDATE_INVENTORY, exc);
        }
      }
    }
    String sql = pLocationId == null ? getInventoryRowLockSQL() : getLocationInventoryRowLockSQL();
    if (sql != null && getRepository() instanceof GSARepository) {
      DataSource dataSource = ((GSARepository) getRepository()).getDataSource();
      if (dataSource == null)
        return;
      try (Connection connection = dataSource.getConnection();
           PreparedStatement statement = connection.prepareStatement(sql)) {
        statement.setString(1, pId);
        if (pLocationId != null)
          statement.setString(2, pLocationId);
        statement.execute();
      }
      catch (SQLException exc) {
        releaseLockQuietly(pId, pLocationId);
        throw new InventoryException(Constants.CANT_UPDATE_INVENTORY, exc);
      }
    }
  }

  /** Releases the write lock of a sku's inventory item. */
  void releaseLock(String pId, String pLocationId) throws InventoryException {
    if (getClientLockManager() == null)
      return;
    try {
      getClientLockManager().releaseWriteLock(lockKey(pId, pLocationId));
    }
    catch (LockManagerException exc) {
      throw new InventoryException(exc.getMessage(), exc);
    }
  }

  /** Releases a lock, logging a failure. */
  void releaseLockQuietly(String pId, String pLocationId) {
    try {
      releaseLock(pId, pLocationId);
    }
    catch (InventoryException exc) {
      if (isLoggingError())
        logError(exc);
    }
  }

  /** Sends a message on a port, if the patch bay has started this source; a failure is logged. */
  void sendMessage(String pPort, CommerceMessageImpl pMessage) {
    if (mMessageSourceContext == null || !mSendingMessages) {
      if (isLoggingDebug())
        logDebug("not sending " + pMessage.getType() + ": the message source is not started");
      return;
    }
    try {
      pMessage.setSource(getAbsoluteName());
      pMessage.setId(getNextMessageId());
      ObjectMessage message = mMessageSourceContext.createObjectMessage(pPort);
      message.setJMSType(pMessage.getType());
      message.setObject(pMessage);
      mMessageSourceContext.sendMessage(pPort, message);
    }
    catch (JMSException exc) {
      if (isLoggingError())
        logError(exc);
    }
  }
}
