package atg.commerce.inventory;

import java.util.Date;
import java.util.List;

//--------------------------------------------------------------------------------------
/**
 * <p>
 * An inventory manager is responsible for tracking inventory stock levels. A 
 * component using the InventoryManager does not interact with the repository directly
 * to track stock levels. This way your application code is independent of the underlying
 * data stores that manage stock levels.
 *
 * <p> For example:
 * <pre><code>
 * try{
 *   InventoryManager manager = myaccess.getInventoryManager();
 *
 *   manager.setStockLevel("myskuid", 300);
 *
 *   manager.decreaseStockLevel("myskuid", 50);
 *
 *   manager.purchase("myskuid", 50);
 * } 
 * catch(InventoryException exc){
 *   //probably couldn't access the underlying data store 
 * } 
 * </code></pre>
 */

public interface InventoryManager {
  //===========================================
  /** Class version string */

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/InventoryManager.java#4 $$Change: 1179550 $";

  // -----------------------------------
  // Availability status values
  // -----------------------------------

  //---------------------------------------
  //** AVAILABILITY_STATUS_IN_STOCK
  /** Constant for in stock status. Value is 1000. */
  public final static int AVAILABILITY_STATUS_IN_STOCK = 1000;

  //** AVAILABILITY_STATUS_OUT_OF_STOCK
  /** Constant for out of stock status. Value is 1001. */
  public final static int AVAILABILITY_STATUS_OUT_OF_STOCK = 1001;

  //** AVAILABILITY_STATUS_PREORDERABLE
  /** Constant for preorderable status. Value is 1002. */
  public final static int AVAILABILITY_STATUS_PREORDERABLE = 1002;
 
  //** AVAILABILITY_STATUS_BACKORDERABLE
  /** Constant for backorderable status. Value is 1003. */
  public final static int AVAILABILITY_STATUS_BACKORDERABLE = 1003;

   //** AVAILABILITY_STATUS_DERIVED
  /** Constant for derived status. Value is 1004. */
  public final static int AVAILABILITY_STATUS_DERIVED = 1004;

    // ** AVAILABILITY_STATUS_DISCONTINUED
  /** Constant for discontinued status. Value is 1005. */
  public final static int AVAILABILITY_STATUS_DISCONTINUED = 1005;


  // -----------------------------------
  // Return status values
  // -----------------------------------


  //** INVENTORY_STATUS_SUCCEED
  /** Constant for purchase/backorder/preorder succeeding. Value is 1. */
  public final static int INVENTORY_STATUS_SUCCEED = 1;

  //** INVENTORY_STATUS_FAIL
  /** Constant for purchase/backorder/preorder failing. Value is -1. */
  public final static int INVENTORY_STATUS_FAIL = -1;

  //** INVENTORY_STATUS_INSUFFICIENT_SUPPLY
  /** Constant for purchase/backorder/preorder having insufficient supply. Value is -2. */
  public final static int INVENTORY_STATUS_INSUFFICIENT_SUPPLY = -2;

  //** INVENTORY_STATUS_ITEM_NOT_FOUND
  /** Constant for purchase/backorder/preorder not finding inventory item in repository. Value is -3. */
  public final static int INVENTORY_STATUS_ITEM_NOT_FOUND = -3;


  // -----------------------------------
  // calls
  // -----------------------------------

  /** 
   * Returns the inventory name.
   * @return The inventory name
   */
  public String getInventoryName();

  /** 
   * Purchase an item, this reduces the number of items available in the 
   * inventory for the specific item ID.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful purchase, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to purchase
   */
  public int purchase(String pItemId, long pNumber) throws InventoryException;

  /** 
   * Purchase an item, this reduces the number of items available in the 
   * inventory for the specific item ID.
   * This variant accepts a fractional quantity.
   * 
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful purchase, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to purchase
   */
  public int purchase(String pItemId, double pNumber) throws InventoryException;

  /** 
   * Purchase an item, this reduces the number of items available in the backorder queue (depending 
   * on the InventoryManager implementation)
   * for the specific item ID.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful purchase, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to purchase
   */
  public int purchaseOffBackorder(String pItemId, long pNumber) throws InventoryException;

  /** 
   * Purchase an item, this reduces the number of items available in the backorder queue (depending 
   * on the InventoryManager implementation)
   * for the specific item ID.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful purchase, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to purchase
   */
  public int purchaseOffBackorder(String pItemId, double pNumber) throws InventoryException;

  /** 
   * Purchase an item, this reduces the number of items available in the preorder 
   * queue (depending
   * on the InventoryManager implementation)
   * for the specific item ID.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful purchase, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to purchase
   */
  public int purchaseOffPreorder(String pItemId, long pNumber) throws InventoryException;

  /** 
   * Purchase an item, this reduces the number of items available in the preorder 
   * queue (depending on the InventoryManager implementation)
   * for the specific item ID.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful purchase, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to purchase
   */
  public int purchaseOffPreorder(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This increments the preorder value for an item.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to preorder
   */
  public int preorder(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This increments the preorder value for an item.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to preorder
   */
  public int preorder(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This increments the backorder value for an item.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to backorder
   */
  public int backorder(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This increments the backorder value for an item.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to backorder
   */
  public int backorder(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This method sets the stock level for an item. The old stock value is overwritten.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The new stock level
   */
  public int setStockLevel(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method sets the stock level for an item. The old stock value is overwritten.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The new stock level
   */
  public int setStockLevel(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This method sets the backorder level for an item. The old backorder value is overwritten.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The new backorder level
   */
  public int setBackorderLevel(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method sets the backorder level for an item. The old backorder value is overwritten.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The new backorder level
   */
  public int setBackorderLevel(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This method sets the preorder level for an item. The old preorder value is overwritten.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The new preorder level
   */
  public int setPreorderLevel(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method sets the preorder level for an item. The old preorder value is overwritten.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The new preorder level
   */
  public int setPreorderLevel(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This method increases the stock level for an item. The number pNumber is added to the old stock value.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to add to the stock level
   */
  public int increaseStockLevel(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method increases the stock level for an item. The number pNumber is added to the old stock value.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to add to the stock level
   */
  public int increaseStockLevel(String pItemId, double pNumber) throws InventoryException;

  
  /** 
   * This method decreases the stock level for an item. The number pNumber is subtracted from the old stock value.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to subtract from stock level
   */
  public int decreaseStockLevel(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method decreases the stock level for an item. The number pNumber is subtracted from the old stock value.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to subtract from stock level
   */
  public int decreaseStockLevel(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This method increases the backorder level for an item. The number pNumber is added to the old backorder value.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to add to backorder value
   */
  public int increaseBackorderLevel(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method increases the backorder level for an item. The number pNumber is added to the old backorder value.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to add to backorder value
   */
  public int increaseBackorderLevel(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This method decreases the backorder level for an item. The number pNumber is subtracted from 
   * the old backorder value.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to subtract from backorder value
   */
  public int decreaseBackorderLevel(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method decreases the backorder level for an item. The number pNumber is subtracted from 
   * the old backorder value.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to subtract from backorder value
   */
  public int decreaseBackorderLevel(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This method increases the preorder level for an item. The number pNumber is added to the old preorder value.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to add to preorder value
   */
  public int increasePreorderLevel(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method increases the preorder level for an item. The number pNumber is added to the old preorder value.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to add to preorder value
   */
  public int increasePreorderLevel(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This method decreases the preorder level for an item. The number pNumber is subtracted from 
   * the old preorder value.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to subtract from preorder value
   */
  public int decreasePreorderLevel(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method decreases the preorder level for an item. The number pNumber is subtracted from 
   * the old preorder value.
   * This variant accepts a fractional quantity.
   *
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number to subtract from preorder value
   */
  public int decreasePreorderLevel(String pItemId, double pNumber) throws InventoryException;

  /** 
   * This method sets the stock threshold for an item. The old stock threshold value is overwritten.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number of stock threshold
   */
  public int setStockThreshold(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method sets the backorder threshold for an item. The old backorder threshold value 
   * is overwritten.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number of backorder threshold
   */
  public int setBackorderThreshold(String pItemId, long pNumber) throws InventoryException;

  /** 
   * This method sets the preorder threshold for an item. The old preorder threshold value 
   * is overwritten.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The ID of the item whose inventory value should be updated
   * @param pNumber The number of preorder threshold
   */
  public int setPreorderThreshold(String pItemId, long pNumber) throws InventoryException;

  
  /** 
   * This method sets the availabilityStatus for an item. 
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The item Id to set availabilityStatus
   * @param pNumber The availabilityStatus
   */
  public int setAvailabilityStatus(String pItemId, int pNumber) throws InventoryException;

  /** 
   * This method sets the availabilityDate for an item. 
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pItemId The item Id to set availabilityDate
   * @param pDate The availabilityDate
   */
  public int setAvailabilityDate(String pItemId, Date pDate) throws InventoryException;

  
  /** 
   * This method queries the availabilityStatus for an item.
   * @param pItemId The item Id to query availabilityStatus
   */
  public int queryAvailabilityStatus(String pItemId) throws InventoryException;
  
  
  /** 
   * This method queries the stock level for an item
   * @param pItemId The item ID to query
   */
  public long queryStockLevel(String pItemId) throws InventoryException;

  /** 
   * This method queries the stock level for an item as a double value
   * @param pItemId The item ID to query
   */
  public double queryStockLevelWithFraction(String pItemId) throws InventoryException;

  
  /** 
   * This method queries the backorder level for an item
   * @param pItemId The item ID to query
   */
  public long queryBackorderLevel(String pItemId) throws InventoryException;

  /** 
   * This method queries the backorder level for an item as a double value
   * @param pItemId The item ID to query
   */
  public double queryBackorderLevelWithFraction(String pItemId) throws InventoryException;

  /** 
   * This method queries the preorder level for an item
   * @param pItemId The item ID to query
   */
  public long queryPreorderLevel(String pItemId) throws InventoryException;

  /** 
   * This method queries the preorder level for an item as a double value
   * @param pItemId The item ID to query
   */
  public double queryPreorderLevelWithFraction(String pItemId) throws InventoryException;

  /** 
   * This method returns the stock threshold  for an item
   * @param pItemId The item ID to query
   */
  public long queryStockThreshold(String pItemId) throws InventoryException;

  /** 
   * This method returns the backorder threshold for an item
   * @param pItemId The item ID to query
   */
  public long queryBackorderThreshold(String pItemId) throws InventoryException;

  /** 
   * This method returns the preorder threshold for an item
   * @param pItemId The item ID to query
   */
  public long queryPreorderThreshold(String pItemId) throws InventoryException;

  /** 
   * This method returns the availabilityDate for an item. The date may be in the future 
   * depending on the InventoryManager implementation.
   * @param pItemId The item ID to query
   */
  public Date queryAvailabilityDate(String pItemId) throws InventoryException;

  //----------------------------
  // order updates
  
  /**
   * This method is designed to be called when an order has been updated. Inventory levels for the items in the order are
   * updated accordingly by the InventoryManager.
   * @return 
   * 		INVENTORY_STATUS_SUCCEED     - Indicates a successful operation, 
   * 		INVENTORY_STATUS_ITEM_NOT_FOUND - Indicates the item specified wasn't found in the repository, 
   * 		INVENTORY_STATUS_INSUFFICIENT_SUPPLY - Indicates that the number of items requested is not enough to meet demand, 
   * 		INVENTORY_STATUS_FAIL        - Indicates some other failure occurred.
   * @param pOrderChanges The changes made to the order
   */
  public int inventoryWasUpdated(List pOrderChanges) throws InventoryException;

    //------------------------------------
    /**
     *  Acquires any necessary locks for the inventory items associated
     *  with pItemChanges.
     *  It is up to the implementation to determine the primary keys from the
     *  values contained in the list.
     *  The list is processed in order, so items should be sorted as necessary
     *  prior to invocation to prevent deadlocks.
     */
	public void acquireInventoryLocks(List pItemChanges) throws InventoryException;

  /**
   *  Releases any locks held for the inventory items associated
   *  with locationChanges.
   *
   *  It is up to the implementation to determine the primary keys from the
   *  values contained in the list.
   */
  public void releaseInventoryLocks(List locationChanges) throws InventoryException;
}
