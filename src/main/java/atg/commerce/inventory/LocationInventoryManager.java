package atg.commerce.inventory;

import java.util.Collection;
import java.util.Date;
import java.util.List;

//-----------------------------------------------------------------------

/**
 * 
 * An inventory manager whose operations take an inventory location.
 * 
 */

public interface LocationInventoryManager 
  extends InventoryManager
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/LocationInventoryManager.java#4 $$Change: 1179550 $";

  //-------------------------------------
  // 
  // This set of methods are called during purchases
  //
  //-------------------------------------

  /**
   * This method takes a pCatRefId and pQuantity and purchases that
   * quantity of the item at the given location.
   *
   * @param pCatalogRefId The catalogRefId of the item to be purchased
   * @param pQuantity The requested quantity of the item
   * @param pRepositoryId the inventory location
   * @return the status of the item
   * @see atg.commerce.inventory.InventoryManager
   **/
  public  int purchase(String pCatalogRefId, long pQuantity, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method takes a pCatRefId and pQuantity and purchases that
   * quantity of the item at the given location.
   *
   * @param pCatalogRefId The catalogRefId of the item to be purchased
   * @param pQuantity The requested quantity of the item
   * @param pRepositoryId the inventory location
   * @return the status of the item
   * @see atg.commerce.inventory.InventoryManager
   **/
  public  int purchase(String pCatalogRefId, double pQuantity, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method takes a pCatRefId and pQuantity and purchases that
   * quantity of the item off backorder.
   *
   * @param pCatalogRefId The catalogRefId of the item to be purchased
   * @param pQuantity The requested quantity of the item
   * @param pRepositoryId the inventory location
   * @return the status of the item
   * @see atg.commerce.inventory.InventoryManager
   **/
  public  int purchaseOffBackorder(String pCatalogRefId, long pQuantity, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method takes a pCatRefId and pQuantity and purchases that
   * quantity of the item off backorder.
   *
   * @param pCatalogRefId The catalogRefId of the item to be purchased
   * @param pQuantity The requested quantity of the item
   * @param pRepositoryId the inventory location
   * @return the status of the item
   * @see atg.commerce.inventory.InventoryManager
   **/
  public  int purchaseOffBackorder(String pCatalogRefId, double pQuantity, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method takes a pCatRefId and pQuantity and purchases that
   * quantity of the item off preorder.
   *
   * @param pCatalogRefId The catalogRefId of the item to be purchased
   * @param pQuantity The requested quantity of the item
   * @param pRepositoryId the inventory location
   * @return the status of the item
   * @see atg.commerce.inventory.InventoryManager
   **/
  public  int purchaseOffPreorder(String pCatalogRefId, long pQuantity, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method takes a pCatRefId and pQuantity and purchases that
   * quantity of the item off preorder.
   *
   * @param pCatalogRefId The catalogRefId of the item to be purchased
   * @param pQuantity The requested quantity of the item
   * @param pRepositoryId the inventory location
   * @return the status of the item
   * @see atg.commerce.inventory.InventoryManager
   **/
  public  int purchaseOffPreorder(String pCatalogRefId, double pQuantity, String pRepositoryId) throws InventoryException;
 
 
  //-------------------------------------
  //
  //         Management API
  // 
  //-------------------------------------
 
  /**
   * This method preorders a quantity of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item to be updated
   * @param pNumber The number of items to preorder
   * @param pRepositoryId the inventory location
   */
  public  int preorder(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method preorders a quantity of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item to be updated
   * @param pQuantity The number of items to preorder
   * @param pRepositoryId the inventory location
   */
  public  int preorder(String pCatalogRefId, double pQuantity, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method backorders a quantity of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item to be updated
   * @param pNumber The number of items to backorder
   * @param pRepositoryId the inventory location
   */
  public  int backorder(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method backorders a quantity of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item to be updated
   * @param pQuantity The number of items to backorder
   * @param pRepositoryId the inventory location
   */
  public  int backorder(String pCatalogRefId, double pQuantity, String pRepositoryId) throws InventoryException;
 
  /**
   * This method changes the stock level of an item to a certain value.
   *
   * @param pCatalogRefId The catalogRefId of the item to be changed
   * @param pNumber The value to set the stock level to
   */
  public  int setStockLevel(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method changes the stock level of an item to a certain value.
   *
   * @param pCatalogRefId The catalogRefId of the item to be changed
   * @param pNumber The value to set the stock level to
   */
  public  int setStockLevel(String pCatalogRefId, double pNumber, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method sets the backorder level of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item to be updated
   * @param pNumber The number of items to set backorder level to
   */
  public  int setBackorderLevel(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method sets the backorder level of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item to be updated
   * @param pQuantity The number of items to set backorder level to
   */
  public  int setBackorderLevel(String pCatalogRefId, double pQuantity, String pRepositoryId) throws InventoryException;
 
  /**
   * This method sets the preorder level of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item to be updated
   * @param pNumber The number of items to set preorder level to
   */
  public  int setPreorderLevel(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method sets the preorder level of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item to be updated
   * @param pNumber The number of items to set preorder level to
   */
  public  int setPreorderLevel(String pCatalogRefId, double pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method increases the stock level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item whose stock level is being
   * changed
   * @param pNumber The number that the stock should be increased by
   */
  public  int increaseStockLevel(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method increases the stock level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item whose stock level is being
   * changed
   * @param pNumber The number that the stock should be increased by
   */
  public  int increaseStockLevel(String pCatalogRefId, double pNumber, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method decreases the stock level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item whose stock level is being
   * changed
   * @param pNumber The number that the stock should be decreased by
   */
  public  int decreaseStockLevel(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method decreases the stock level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item whose stock level is being
   * changed
   * @param pNumber The number that the stock should be decreased by
   */
  public  int decreaseStockLevel(String pCatalogRefId, double pNumber, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method increases the backorder level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item whose backorder level is being
   * changed
   * @param pNumber The number that the backorder should be increased by
   */
  public  int increaseBackorderLevel(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method increases the backorder level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item whose backorder level is being
   * changed
   * @param pNumber The number that the backorder should be increased by
   */
  public  int increaseBackorderLevel(String pCatalogRefId, double pNumber, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method decreases the backorder level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item
   * @param pNumber The number that the backorder should be decreased by
   */
  public  int decreaseBackorderLevel(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method decreases the backorder level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item
   * @param pNumber The number that the backorder should be decreased by
   */
  public  int decreaseBackorderLevel(String pCatalogRefId, double pNumber, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method increases the preorder level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item whose preorder level is being
   * changed
   * @param pNumber The number that the preorder should be increased by
   */
  public  int increasePreorderLevel(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method increases the preorder level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item whose preorder level is being
   * changed
   * @param pNumber The number that the preorder should be increased by
   */
  public  int increasePreorderLevel(String pCatalogRefId, double pNumber, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method decreases the preorder level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item
   * @param pNumber The number that the preorder should be decreased by
   */
  public  int decreasePreorderLevel(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
  /**
   * This method decreases the preorder level for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item
   * @param pNumber The number that the preorder should be decreased by
   */
  public  int decreasePreorderLevel(String pCatalogRefId, double pNumber, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method sets the stockThreshold of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item
   * @param pNumber The stockThreshold level for an item
   */
  public  int setStockThreshold(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method sets the backorderThreshold of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item
   * @param pNumber The backorderThreshold level for an item
   */
  public  int setBackorderThreshold(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method sets the preorderThreshold of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item
   * @param pNumber The preorderThreshold level for an item
   */
  public  int setPreorderThreshold(String pCatalogRefId, long pNumber, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method sets the availability status for an item.
   *
   * @param pCatalogRefId The catalogRefId of the item
   * @param pStatus The new availability status of the item
   */
  public  int setAvailabilityStatus(String pCatalogRefId, int pStatus, String pRepositoryId) throws InventoryException;
 
  /**
   * This method sets the availability date of an item.
   *
   * @param pCatalogRefId The catalogRefId of the item
   * @param pDate The new availability date for the item
   */
  public  int setAvailabilityDate(String pCatalogRefId, Date pDate, String pRepositoryId) throws InventoryException;

  /**
   * This method queries the availability status of an item
   *
   *
   * @param pCatalogRefId the id of the item being searched
   * @param pRepositoryId the inventory location
   * @return the status of an item
   * @see atg.commerce.inventory.InventoryTools
   */
  public  int queryAvailabilityStatus(String pCatalogRefId, String pRepositoryId) throws InventoryException;
 
  /**
   * This method queries the stock level of an item
   *
   *
   * @param pCatalogRefId the id of the item being searched
   * @return stockLevel of an item
   * @see atg.commerce.inventory.InventoryTools
   */
  public  long queryStockLevel(String pCatalogRefId, String pRepositoryId) throws InventoryException;
 
  /**
   * This method queries the stock level of an item
   *
   *
   * @param pCatalogRefId the id of the item being searched
   * @return stockLevel of an item
   * @see atg.commerce.inventory.InventoryTools
   */
  public  double queryStockLevelWithFraction(String pCatalogRefId, String pRepositoryId) throws InventoryException;
 
  /**
   * This method queries the backorder level of an item
   *
   *
   * @param pCatalogRefId the id of the item being searched
   * @return backorderLevel of an item
   * @see atg.commerce.inventory.InventoryTools
   */
  public  long queryBackorderLevel(String pCatalogRefId, String pRepositoryId) throws InventoryException;
 
  /**
   * This method queries the backorder level of an item
   *
   *
   * @param pCatalogRefId the id of the item being searched
   * @return backorderLevel of an item
   * @see atg.commerce.inventory.InventoryTools
   */
  public  double queryBackorderLevelWithFraction(String pCatalogRefId, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method queries the preorder level of an item
   *
   *
   * @param pCatalogRefId the id of the item being searched
   * @return preorderLevel of an item
   * @see atg.commerce.inventory.InventoryTools
   */
  public  long queryPreorderLevel(String pCatalogRefId, String pRepositoryId) throws InventoryException;
 
  /**
   * This method queries the preorder level of an item
   *
   *
   * @param pCatalogRefId the id of the item being searched
   * @return preorderLevel of an item
   * @see atg.commerce.inventory.InventoryTools
   */
  public  double queryPreorderLevelWithFraction(String pCatalogRefId, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method queries the stockThreshold level of an item
   *
   *
   * @param pCatalogRefId the id of the item being searched
   * @return stockThreshold level of an item
   * @see atg.commerce.inventory.InventoryTools
   */
  public  long queryStockThreshold(String pCatalogRefId, String pRepositoryId) throws InventoryException;
 
  /**
    * This method queries the backorderThreshold level of an item
    *
    *
    * @param pCatalogRefId the id of the item being searched
    * @return backorderThreshold level of an item
    * @see atg.commerce.inventory.InventoryTools
    */
  public  long queryBackorderThreshold(String pCatalogRefId, String pRepositoryId) throws InventoryException;
 
  /**
    * This method queries the preorderThreshold level of an item
    *
    *
    * @param pCatalogRefId the id of the item being searched
    * @return preorderThreshold level of an item
    * @see atg.commerce.inventory.InventoryTools
    */
  public  long queryPreorderThreshold(String pCatalogRefId, String pRepositoryId) throws InventoryException;
 
 
  /**
   * This method queries the availability date of an item
   *
   *
   * @param pCatalogRefId the id of the item being searched
   * @return this returns the availability Date
   * @see atg.commerce.inventory.InventoryTools
   */
  public  Date queryAvailabilityDate(String pCatalogRefId,  String pRepositoryId) throws InventoryException;
 

  //-------------------------------------
  
  /**
   * Notify the inventory manager that the inventory for the items
   * defined by the product/sku ids in pItemIds has been
   * updated.
   *
   * @param pItemIds List of product/sku ids that were updated
   * @param pRepositoryId the inventory location
   */
  public  int inventoryWasUpdated(List pItemIds, String pRepositoryId) throws InventoryException;
  
  /**
   * Acquire a lock for each of the items in the given ID list.
   * @param pItemIds 
   * @param pRepositoryId the inventory location
   * @throws InventoryException if any of the items failed to lock
   */
  public  void acquireInventoryLocks(List pItemIds, String pRepositoryId) throws InventoryException;
  
  /**
   * Release all locks on the items in the given id list.
   * @param pItemIds
   * @param pRepositoryId the inventory location
   */
  public  void releaseInventoryLocks(List pItemIds, String pRepositoryId) throws InventoryException; 

  /**
   * Every method declared in this interface takes a location id as its last String argument. This
   * one returns the information for one item at one location.
   */
  public InventoryInfo queryInventoryInformation ( String ItemId, String RepositoryId) throws InventoryException;
  
   /**
    * This covers many items at one location. The overloads differ in whether each argument is a
    * String or a Collection, so the erasure of Collection<String> causes no clash. A bare null as
    * the first argument is ambiguous between this form and the single-item form, so it needs a
    * cast to compile.
    */
   public  Collection<InventoryInfo> queryInventoryInformation(Collection<String> ItemIds, String RepositoryId)throws InventoryException;
  
   /**
    * This covers one item across several locations. Despite its name, ItemIds is a single String.
    * A bare null as the second argument is ambiguous with the single-location form.
    */
   public  Collection<InventoryInfo> queryInventoryInformation(String ItemIds, Collection<String> RepositoryId)throws InventoryException;
   
    /**
     * This covers many items across many locations. The declaration does not fix the order or the
     * count of the returned InventoryInfo elements.
     */
    public  Collection<InventoryInfo> queryInventoryInformation(Collection<String> ItemIds, Collection<String> RepositoryId)throws InventoryException;
    
     /**
      * This takes one sku id and one location id, and returns an AvailableToPromise rather than
      * InventoryInfo.
      */
     public AvailableToPromise queryAvailableToPromise(String skuID, String RepositoryId) throws InventoryException;
}
