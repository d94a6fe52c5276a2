package atg.commerce.inventory;

import atg.nucleus.GenericService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * This is an abstract base class that implements the InventoryManager interface. It provides default implementations for not implemented inventory methods.
 * It is intended to be used by developers as a base class for their own inventory managers.
 * 
 */
public abstract class AbstractInventoryManagerImpl extends GenericService
  implements LocationInventoryManager
{
  // -------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/AbstractInventoryManagerImpl.java#4 $$Change: 1179550 $";

  // -------------------------------------
  // InventoryManager interface methods
  // -------------------------------------

  /**
   * Return the name of this inventory; empty by default.
   */
  public String getInventoryName()
  {
    // Returns an empty string, not null, until a subclass overrides it.
    return "";
  }

  // -------------------------------------
  // Inventory modification methods
  // -------------------------------------

  /**
   * Marks that the specified quantity of the specified item should be purchased. If there is no stock left, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase
   * @param pQuantity - the long quantity to mark as being purchased
   * @return at least 1 marker should be returned indicating the result of the purchase. These markers can be the symbolic constants SUCCESS, FAILURE, ITEM_NOT_FOUND and BAD_QUANTITY
   * @throws InventoryException if an error occurs
   */
  public abstract int purchase(String pCatalogRefId, long pQuantity)
    throws InventoryException;

  /**
   * Marks that the specified quantity of the specified fractional item should be purchased. If there is no stock left, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase
   * @param pQuantity the quantity to mark as being purchased, which may be fractional
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */
  public abstract int purchase(String pCatalogRefId, double pQuantity)
    throws InventoryException;

  /**
   * Marks that the specified quantity of the specified item should be purchased off of backorder. If there is no stock left, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase off backorder
   * @param pQuantity the long quantity to mark as being purchased
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */
  public int purchaseOffBackorder(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    // A backorder purchase goes to the abstract purchase overload of the same quantity type. A
    // subclass that overrides only purchase therefore treats plain and backorder purchases the
    // same way. The long argument selects purchase(String, long).
    return purchase(pCatalogRefId, pQuantity);
  }

  /**
   * Marks that the specified quantity of the specified fractional item should be purchased off of backorder. If there is no stock left, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase off backorder
   * @param pQuantity the quantity to mark as being purchased, which may be fractional
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */
  public int purchaseOffBackorder(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    // The double argument selects purchase(String, double), so fractional backorder purchases are
    // handled exactly like fractional plain purchases.
    return purchase(pCatalogRefId, pQuantity);
  }

  /**
   * Marks that the specified quantity of the specified item should be purchased off of pre-order. If there is no stock awaiting to be transferred to inventory, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase off preorder
   * @param pQuantity the long quantity to mark as being purchased
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */
  public int purchaseOffPreorder(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    // A preorder purchase also goes to purchase(String, long). Nothing here checks preorder stock,
    // so that check exists only if a subclass adds it.
    return purchase(pCatalogRefId, pQuantity);
  }

  /**
   * Marks that the specified quantity of the specified fractional item should be purchased off of pre-order. If there is no stock awaiting to be transferred to inventory, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase off preorder
   * @param pQuantity the quantity to mark as being purchased, which may be fractional
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */
  public int purchaseOffPreorder(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    // Fractional preorder purchases go to purchase(String, double), with the same behaviour as a
    // plain fractional purchase.
    return purchase(pCatalogRefId, pQuantity);
  }

  /**
   * Marks that the specified quantity of the specified item should be pre-ordered. When stock is available, it should reduce the preorder level and increase the stock level for that item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which quantity is to be preordered
   * @param pQuantity the long quantity that is to be marked as preorder
   * @return the result of the preorder
   * @throws InventoryException if an error occurs
   */
  public int preorder(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    // Returns 1 and records nothing. The id and quantity are not read, so null ids, zero and
    // negative quantities all give 1. The level, threshold and availability setters below follow
    // the same pattern until a subclass overrides them.
    return 1;
  }

  /**
   * Marks that the specified quantity of the specified fractional item should be pre-ordered. When stock is available, it should reduce the preorder level and increase the stock level for that item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which quantity is to be preordered
   * @param pQuantity the fraction quantity that is to be marked as preorder
   * @return the result of the preorder
   * @throws InventoryException if an error occurs
   */
  public int preorder(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    // The same stub as the long overload. The fractional quantity is ignored.
    return 1;
  }

  /**
   * Marks that the specified quantity of the specified item should be put on backorder. When stock becomes available,
   * it should reduce the backorder level and increase the stock level for that item. 
   *
   * @param pCatalogRefId the SKU identifier of the item for which the quantity is to be backordered
   * @param pQuantity the long quantity that is to be marked as backordered
   * @return the result of the backorder
   * @throws InventoryException if an error occurs
   */
  public int backorder(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    // Returns 1 without changing any backorder level. Stock does not move from backorder here.
    return 1;
  }

  /**
   * Marks that the specified quantity of the specified fractional item should be put on backorder. When stock becomes available,
   * it should reduce the backorder level and increase the stock level for that item. 
   *
   * @param pCatalogRefId the SKU identifier of the item for which the quantity is to be backordered
   * @param pQuantity the fraction quantity that is to be marked as backordered
   * @return the result of the backorder
   * @throws InventoryException if an error occurs
   */
  public int backorder(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Sets the stock level for the specified item. This can be issued when there is a shipment received involving a number of items of that sku, 
   * or when there is a shipment of inventory.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the stock level
   * @param pQuantity the quantity to set the stock level to.
   * @return the result of the setStockLevel
   * @throws InventoryException if an error occurs
   */
  public int setStockLevel(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    // Returns 1 and stores nothing, so a later queryStockLevel still throws instead of returning
    // this quantity.
    return 1;
  }

  /**
   * Sets the stock level for the specified fractional item. This can be issued when there is a shipment received involving a number of items of that sku, 
   * or when there is a shipment of inventory.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the stock level
   * @param pQuantity the fractional quantity to set the stock level to
   * @return the result of the setStockLevel method
   * @throws InventoryException if an error occurs
   */
  public int setStockLevel(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Sets the backorder level for the specified item. This can be issued when there is an initial transfer of backordered quantities 
   * into the stock services from legacy systems.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the backorder level
   * @param pQuantity the quantity to set the backorder level to
   * @return the result of the setBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int setBackorderLevel(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    // Returns 1 and stores nothing, so queryBackorderLevel still throws afterwards.
    return 1;
  }

  /**
   * Sets the backorder level for the specified fractional item. This can be issued when there is an initial transfer of backordered quantities 
   * into the stock services from legacy systems.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the backorder level
   * @param pQuantity - the quantity to set the backorder level to
   * @return the result of the setBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int setBackorderLevel(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Sets the preorder level for the specified item. This can be issued when there is an initial transfer of preorder quantities 
   * into the stock services from legacy systems.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the preorder level
   * @param pQuantity the quantity to set the preorder level to
   * @return the result of the setPreorderLevel
   * @throws InventoryException if an error occurs
   */
  public int setPreorderLevel(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    // Returns 1 and stores nothing, so queryPreorderLevel still throws afterwards.
    return 1;
  }

  /**
   * Sets the preorder level for the specified fractional item. This can be issued when there is an initial transfer of preorder quantities 
   * into the stock services from legacy systems.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the preorder level
   * @param pQuantity the fractional quantity to set the preorder level to
   * @return the result of the setPreorderLevel
   * @throws InventoryException if an error occurs
   */
  public int setPreorderLevel(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    return 1;
  }


  /**
   * Increase the long stock level for the specified item. This can be issued when there is an update to the stock quantity 
   * or when there is an increase to stock as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the stock level
   * @param pQuantity the quantity by which the stock level is to be increased
   * @return the result of the increaseStockLevel method
   * @throws InventoryException if an error occurs
   */
  public int increaseStockLevel(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    // Returns 1 for any quantity, including negative values, because no level is kept to change.
    return 1;
  }
  
  /**
   * Increase the fractional stock level for the specified item. This can be issued when there is an update to the stock quantity 
   * or when there is an increase to stock as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the stock level
   * @param pQuantity the quantity by which the stock level is to be increased
   * @return the result of the increaseStockLevel method
   * @throws InventoryException if an error occurs
   */
  public int increaseStockLevel(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Decrease the long stock level for the specified item. This can be issued when there is an update to the stock quantity or
   * when there is a decrease to stock as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the stock level
   * @param pQuantity the quantity by which the stock level is to be decreased
   * @return the result of the decreaseStockLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreaseStockLevel(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    // Returns 1 even when the decrease would exceed any stock a subclass might hold. Nothing here
    // compares against a level.
    return 1;
  }
  
  /**
   * Decrease the fractional stock level for the specified item. This can be issued when there is an update to the stock quantity or
   * when there is a decrease to stock as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the stock level
   * @param pQuantity the quantity by which the stock level is to be decreased
   * @return the result of the decreaseStockLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreaseStockLevel(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Increase the long backorder level for the specified item. This can be issued when there is an update to the backorder quantity 
   * or when there is an increase to backorder quantity as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the backorder level
   * @param pQuantity the quantity by which the backorder level is to be increased
   * @return the result of the increaseBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int increaseBackorderLevel(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Increase the fractional backorder level for the specified item. This can be issued when there is an update to the backorder quantity 
   * or when there is an increase to backorder quantity as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the backorder level
   * @param pQuantity the amount by which the backorder level is to be increased
   * @return the result of the increaseBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int increaseBackorderLevel(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Decrease the long backorder level for the specified item. This can be issued when there is an update to the backorder quantity 
   * or when there is a decrease to backorder quantity as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the backorder level
   * @param pQuantity the quantity by which the backorder level is to be decreased
   * @return the result of the decreaseBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreaseBackorderLevel(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    return 1;
  }
  
  /**
   * Decrease the fractional backorder level for the specified item. This can be issued when there is an update to the backorder quantity 
   * or when there is a decrease to backorder quantity as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the backorder level
   * @param pQuantity the quantity by which the backorder level is to be decreased
   * @return the result of the decreaseBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreaseBackorderLevel(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   *  Increase the long preorder level for the specified item. This can be issued when there is an update to the preorder quantity 
   *  or when there is an increase to preorder quantity as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the preorder level
   * @param pQuantity the quantity by which the preorder level is to be increased
   * @return the result of the increasePreorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int increasePreorderLevel(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Increase the fractional preorder level for the specified item. This can be issued when there is an update to the preorder quantity 
   * or when there is an increase to preorder quantity as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the preorder level
   * @param pQuantity the amount by which the preorder level is to be increased
   * @return the result of the increasePreorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int increasePreorderLevel(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Decrease the long preorder level for the specified item. This can be issued when there is an update to the preorder quantity or
   * when there is a decrease to preorder quantity as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the preorder level
   * @param pQuantity the quantity by which the preorder level is to be decreased
   * @return the result of the decreasePreorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreasePreorderLevel(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    return 1;
  }
  
  /**
   * Decrease the fractional preorder level for the specified item. This can be issued when there is an update to the preorder quantity or
   * when there is a decrease to preorder quantity as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the preorder level
   * @param pQuantity the quantity by which the preorder level is to be decreased
   * @return the result of the decreasePreorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreasePreorderLevel(String pCatalogRefId, double pQuantity)
    throws InventoryException
  {
    return 1;
  }
  
  // -------------------------------------

  /**
   * Set the long threshold for a particular catalog reference. This can be issued when there is an update to the threshold.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the stock's threshold level
   * @param pQuantity the long quantity that the stock level must drop to before issuing a threshold message
   * @return the result of the setStockThreshold method
   * @throws InventoryException if an error occurs
   */
  public int setStockThreshold(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    // Returns 1 and keeps no threshold, so no threshold message can come from this class.
    return 1;
  }

  /**
   * Set the long backorder threshold for a particular catalog reference. This can be issued when there is an update to the threshold.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the backorder's threshold level
   * @param pQuantity the long quantity that the backorder level must drop to before issuing a threshold message
   * @return the result of the setBackorderThreshold method
   * @throws InventoryException if an error occurs
   */
  public int setBackorderThreshold(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Set the long preorder threshold for a particular catalog reference. This can be issued when there is an update to the threshold.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the preorder's threshold level
   * @param pQuantity the long quantity that the preorder level must drop to before issuing a threshold message
   * @return the result of the setPreorderThreshold method
   * @throws InventoryException if an error occurs
   */
  public int setPreorderThreshold(String pCatalogRefId, long pQuantity)
    throws InventoryException
  {
    return 1;
  }

  /**
   * Set the AvailabilityStatus for a particular catalog reference. This can be issued when there is a forced update to the availability status.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the availability status
   * @param pStatus the status of the item
   * @return the result of the setAvailabilityStatus method
   * @throws InventoryException if an error occurs
   */
  public int setAvailabilityStatus(String pCatalogRefId, int pStatus)
    throws InventoryException
  {
    // The status argument is ignored. queryAvailabilityStatus keeps returning its fixed value
    // regardless of what is set here.
    return 1;
  }

  /**
   * Set the Availability Date for a particular catalog reference. This can be issued when there is a forced update to the availability date.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the availability date
   * @param pDate the date that the item becomes (or became) available
   * @return the result of the setAvailabilityDate method
   * @throws InventoryException if an error occurs
   */
  public int setAvailabilityDate(String pCatalogRefId, Date pDate)
    throws InventoryException
  {
    // The date is ignored, and queryAvailabilityDate still returns null afterwards.
    return 1;
  }

  // -------------------------------------
  // Inventory query methods
  // -------------------------------------

  /**
   * Query for the availability of a particular catalog reference.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query availability
   * @return an availability status code; 1000 by default
   * @throws InventoryException if an error occurs
   */
  public int queryAvailabilityStatus(String pCatalogRefId)
    throws InventoryException
  {
    // The same fixed code is returned for every id, including null or unknown ids. No lookup is
    // done.
    return 1000;
  }

  /**
   * Query the current stock level quantity of an item. Use queryStockLevelWithFraction for fractional amounts.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query stock levels
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryStockLevel(String pCatalogRefId)
    throws InventoryException
  {
    // The method name is the only format argument, so the resulting message names the query that
    // has no implementation.
    Object[] args = { "queryStockLevel" };

    // Formats the name into Constants.QUERY_NOT_IMPLEMENTED through MessageFormat.
    String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);

    // Always throws. A caller never gets a default of 0, so a subclass must override this before
    // stock levels can be read.
    throw new InventoryException(msg);
  }

  /**
   * Query the current stock level quantity (a possibly fractional amount) of an item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query stock levels
   * @return an double quantity
   * @throws InventoryException if an error occurs
   */
  public double queryStockLevelWithFraction(String pCatalogRefId)
    throws InventoryException
  {
    // Always ends in an InventoryException, independent of queryStockLevel. Overriding one of the
    // pair leaves the other throwing.
    Object[] args = { "queryStockLevelWithFraction" };

    String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);

    throw new InventoryException(msg);
  }

  /**
   * Query the current preorder level quantity of an item. Use queryPreorderLevelWithFraction for fractional amounts.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query preorder levels
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryPreorderLevel(String pCatalogRefId)
    throws InventoryException
  {
    // Always throws. A subclass must override this before preorder levels can be read.
    Object[] args = { "queryPreorderLevel" };

    String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);

    throw new InventoryException(msg);
  }

  /**
   * Query the current preorder level quantity (a possibly fractional amount) of an item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query preorder levels
   * @return an double quantity
   * @throws InventoryException if an error occurs
   */
  public double queryPreorderLevelWithFraction(String pCatalogRefId)
    throws InventoryException
  {
    // Always throws, independent of the long preorder query.
    Object[] args = { "queryPreorderLevelWithFraction" };

    String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);

    throw new InventoryException(msg);
  }

  /**
   * Query the current backorder level quantity of an item. Use queryBackorderLevelWithFraction for fractional amounts.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query backorder levels
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryBackorderLevel(String pCatalogRefId)
    throws InventoryException
  {
    // Always throws. A subclass must override this before backorder levels can be read.
    Object[] args = { "queryBackorderLevel" };

    String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);

    throw new InventoryException(msg);
  }

  /**
   * Query the current backorder level quantity (a possibly fractional amount) of an item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query backorder levels
   * @return an double quantity
   * @throws InventoryException if an error occurs
   */
  public double queryBackorderLevelWithFraction(String pCatalogRefId)
    throws InventoryException
  {
    // Always throws, independent of the long backorder query.
    Object[] args = { "queryBackorderLevelWithFraction" };

    String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);

    throw new InventoryException(msg);
  }

  /**
   * Query the current stock threshold quantity of an item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query stock threshold level
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryStockThreshold(String pCatalogRefId)
    throws InventoryException
  {
    // Always throws, even though setStockThreshold returns 1. Setting a threshold does not make it
    // queryable here.
    Object[] args = { "queryStockThreshold" };

    String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);

    throw new InventoryException(msg);
  }

  /**
   * Query the current backorder threshold quantity of an item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query backorder threshold level
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryBackorderThreshold(String pCatalogRefId)
    throws InventoryException
  {
    // Always throws, even though setBackorderThreshold returns 1.
    Object[] args = { "queryBackorderThreshold" };

    String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);

    throw new InventoryException(msg);
  }

  /**
   * Query the current preorder threshold quantity of an item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query preorder threshold level
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryPreorderThreshold(String pCatalogRefId)
    throws InventoryException
  {
    // Always throws, even though setPreorderThreshold returns 1.
    Object[] args = { "queryPreorderThreshold" };

    String msg = MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED, args);

    throw new InventoryException(msg);
  }

  /**
   * Query the stock service about availability of an item 
   * on a particular date or a range of dates 
   * (in future) which is next closest available date 
   * for pre-order or backorder.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query AvailabilityDate
   * @return a Date; null by default
   * @throws InventoryException if an error occurs
   */
  public Date queryAvailabilityDate(String pCatalogRefId)
    throws InventoryException
  {
	// Null here means no availability date is known. Callers must handle null rather than expect a
	// Date.
	return null;

  }

  // -------------------------------------
  // Inventory transaction methods
  // -------------------------------------

  /**
   * Return the status of the result of the inventoryWasUpdatedMethod(). If there is a problem updating a set of transactions, an InventoryException will be thrown. The return value of the transaction will indicate whether the transaction was completed successfully.
   *
   * @param pItemIds list of the ids for the inventory information that needs to be updated
   * @return int - an int indicating whether the transaction was completed.
   * @throws InventoryException if an error occurs
   */
  public int inventoryWasUpdated(List pItemIds)
    throws InventoryException
  {
    // Reports 1 without committing anything. This class holds no pending updates or locks for it
    // to release.
    return 1;
  }

  // -------------------------------------
  // Locking methods
  // -------------------------------------

  /**
   * Inventory records will be locked from this call until releaseInventoryLocks is called, for all the inventory items in the list of itemIds. inventoryWasUpdated will commit and release these locks, but if for some reason you want to rollback or otherwise release the locks, call releaseInventoryLocks. Only call acquireInventoryLocks and releaseInventoryLocks to perform coalesced transactions; otherwise, you can just assume that locks are automatically taken out and released for all operations.
   *
   * @param pItemIds list of the ids of the items that are to have inventory updated
   * @exception InventoryException if an error occurs
   */
  public void acquireInventoryLocks(List pItemIds)
    throws InventoryException
  {
  }

  /**
   * Releases the locks on the specified items, rolling back the current transaction if necessary
   *
   * @param pItemIds Collection of catalog ref ids to be released
   * @exception InventoryException if an error occurs
   */
  public void releaseInventoryLocks(List pItemIds)
    throws InventoryException
  {
  }

 //++++++ Interface methods implemented to handle the multi location inventories in abstract class to define default behavior++++//

  /**
   * Marks that the specified quantity of the specified item at the specified location should be purchased. If there is no stock left, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase
   * @param pQuantity the long quantity to mark as being purchased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */

  public abstract int purchase(String pCatalogRefId, long pQuantity, String pLocationId)
  throws InventoryException;


  /**
   * Marks that the specified quantity of the specified fractional item at the specified location should be purchased. If there is no stock left, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase
   * @param pQuantity the quantity to mark as being purchased, which may be fractional
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */

  public abstract int purchase(String pCatalogRefId, double pQuantity, String pLocationId)
  throws InventoryException;

  /**
   * Marks that the specified quantity of the specified item at the specified location should be purchased off of backorder. If there is no stock left, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase off backorder
   * @param pQuantity the long quantity to mark as being purchased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */
  public int purchaseOffBackorder(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // The location id is passed on unchanged to the abstract location purchase. The same overload
    // rule applies as for the plain variant.
    return purchase(pCatalogRefId, pQuantity, pLocationId);
  }

/**
   * Marks that the specified quantity of the specified fractional item at the specified location should be purchased off of backorder. If there is no stock left, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase off backorder
   * @param pQuantity the quantity to mark as being purchased, which may be fractional
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */
  public int purchaseOffBackorder(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    // The double quantity selects purchase(String, double, String).
    return purchase(pCatalogRefId, pQuantity, pLocationId);
  }

  /*  Preorder methods  */

  /**
   * Marks that the specified quantity of the specified item at the specified location should be purchased off of pre-order. If there is no stock awaiting to be transferred to inventory, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase off preorder
   * @param pQuantity the long quantity to mark as being purchased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */
  public int purchaseOffPreorder(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // A location preorder purchase is handled exactly like a location purchase.
    return purchase(pCatalogRefId, pQuantity, pLocationId);
  }

  /**
   * Marks that the specified quantity of the specified fractional item at the specified location should be purchased off of pre-order. If there is no stock awaiting to be transferred to inventory, this method should fail.
   *
   * @param pCatalogRefId the SKU identifier of the item to purchase off preorder
   * @param pQuantity the quantity to mark as being purchased, which may be fractional
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the purchase
   * @throws InventoryException if an error occurs
   */
  public int purchaseOffPreorder(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    // Fractional location preorder purchases go to purchase(String, double, String).
    return purchase(pCatalogRefId, pQuantity, pLocationId);
  }

  /**
   * Marks that the specified quantity of the specified item at the specifed location should be pre-ordered. When stock is available, it should reduce the preorder level and increase the stock level for that item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which quantity is to be preordered
   * @param pQuantity the long quantity that is to be marked as preorder
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the preorder
   * @throws InventoryException if an error occurs
   */
  public int preorder(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // The location id is not read, so null or unknown locations also give 1.
    return 1;
  }

 /**
   * Marks that the specified quantity of the specified fractional item go the specified location should be pre-ordered. When stock is available, it should reduce the preorder level and increase the stock level for that item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which quantity is to be preordered
   * @param pQuantity the fraction quantity that is to be marked as preorder
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the preorder
   * @throws InventoryException if an error occurs
   */
  public int preorder(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;
  }


/**
   * Marks that the specified quantity of the specified item at the specified location should be put on backorder. When stock becomes available,
   * it should reduce the backorder level and increase the stock level for that item. 
   *
   * @param pCatalogRefId the SKU identifier of the item for which the quantity is to be backordered
   * @param pQuantity the long quantity that is to be marked as backordered
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the backorder
   * @throws InventoryException if an error occurs
   */
  public int backorder(String pCatalogRefId, long pQuantity, String pLocationId) 
    throws InventoryException {

    // Returns 1 for any location. Nothing is backordered.
    return 1;
  }

  /**
   * Marks that the specified quantity of the specified fractional item at the specified location should be put on backorder. When stock becomes available,
   * it should reduce the backorder level and increase the stock level for that item. 
   *
   * @param pCatalogRefId the SKU identifier of the item for which the quantity is to be backordered
   * @param pQuantity the fraction quantity that is to be marked as backordered
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the backorder
   * @throws InventoryException if an error occurs
   */
  public int backorder(String pCatalogRefId, double pQuantity, String pLocationId) 
    throws InventoryException {
    return 1;
  }

  /*  Set methods  */
  
  /**
   * Sets the stock level for the specified item at the specified location. This can be issued when there is a shipment received involving a number of items of that sku,
   * or when there is a shipment of inventory.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the stock level
   * @param pQuantity the quantity to set the stock level to.
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setStockLevel
   * @throws InventoryException if an error occurs
   */
  public int setStockLevel(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Returns 1 and stores nothing for the location. The location stock query below still throws.
    return 1;
  }

 /**
   * Sets the stock level for the specified fractional item at the specified location. This can be issued when there is a shipment received involving a number of items of that sku,
   * or when there is a shipment of inventory.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the stock level
   * @param pQuantity the fractional quantity to set the stock level to. 
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setStockLevel method
   * @throws InventoryException if an error occurs
   */
  public int setStockLevel(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;

  }

  /**
   * Sets the backorder level for the specified item at the specified location. This can be issued when there is an initial transfer of backordered quantities
   * into the stock services from legacy systems.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the backorder level
   * @param pQuantity the quantity to set the backorder level to
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int setBackorderLevel(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {

    // Returns 1 and stores nothing, so the location backorder query still throws.
    return 1;
  }

  /**
   * Sets the backorder level for the specified fractional item at the specified location. This can be issued when there is an initial transfer of backordered quantities
   * into the stock services from legacy systems.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the backorder level
   * @param pQuantity - the quantity to set the backorder level to
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int setBackorderLevel(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;

  }

  /**
   * Sets the preorder level for the specified item at the specified location. This can be issued when there is an initial transfer of preorder quantities
   * into the stock services from legacy systems.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the preorder level
   * @param pQuantity the quantity to set the preorder level to
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setPreorderLevel
   * @throws InventoryException if an error occurs
   */

  public int setPreorderLevel(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {

    // Returns 1 and stores nothing, so the location preorder query still throws.
    return 1;
  }

 /**
   * Sets the preorder level for the specified fractional item at the specified location. This can be issued when there is an initial transfer of preorder quantities
   * into the stock services from legacy systems.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the preorder level
   * @param pQuantity the fractional quantity to set the preorder level to
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setPreorderLevel
   * @throws InventoryException if an error occurs
   */
  public int setPreorderLevel(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;

  }

//   Increase methods 

  /**
   * Increase the long stock level for the specified item at the specified location. This can be issued when there is an update to the stock quantity
   * or when there is an increase to stock as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the stock level
   * @param pQuantity the quantity by which the stock level is to be increased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the increaseStockLevel method
   * @throws InventoryException if an error occurs
   */
  public int increaseStockLevel(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Returns 1 for any quantity and location. No level is kept.
    return 1;
  }


  /**
   * Increase the fractional stock level for the specified item at the specified location. This can be issued when there is an update to the stock quantity
   * or when there is an increase to stock as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the stock level
   * @param pQuantity the quantity by which the stock level is to be increased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the increaseStockLevel method
   * @throws InventoryException if an error occurs
   */
  public int increaseStockLevel(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;
  }


/**
   * Decrease the long stock level for the specified item at the specified location. This can be issued when there is an update to the stock quantity or
   * when there is a decrease to stock as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the stock level
   * @param pQuantity the quantity by which the stock level is to be decreased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the decreaseStockLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreaseStockLevel(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Returns 1 for any quantity and location. There is no level to go below zero.
    return 1;
  }

 /**
   * Decrease the fractional stock level for the specified item at the specified location. This can be issued when there is an update to the stock quantity or
   * when there is a decrease to stock as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the stock level
   * @param pQuantity the quantity by which the stock level is to be decreased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the decreaseStockLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreaseStockLevel(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;
  }


  /*  Backorder methods */

/**
   * Increase the long backorder level for the specified item at the specified location. This can be issued when there is an update to the backorder quantity
   * or when there is an increase to backorder quantity as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the backorder level
   * @param pQuantity the quantity by which the backorder level is to be increased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the increaseBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int increaseBackorderLevel(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Returns 1 for any quantity and location.
    return 1;
  }

 /**
   * Increase the fractional backorder level for the specified item at the specified location. This can be issued when there is an update to the backorder quantity	
   * or when there is an increase to backorder quantity as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the backorder level	
   * @param pQuantity the amount by which the backorder level is to be increased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the increaseBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int increaseBackorderLevel(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;
  }


/**
   * Decrease the long backorder level for the specified item at the specified location. This can be issued when there is an update to the backorder quantity
   * or when there is a decrease to backorder quantity as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the backorder level
   * @param pQuantity the quantity by which the backorder level is to be decreased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the decreaseBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreaseBackorderLevel(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Returns 1 for any quantity and location.
    return 1;
  }

 /**
   * Decrease the fractional backorder level for the specified item at the specified location. This can be issued when there is an update to the backorder quantity
   * or when there is a decrease to backorder quantity as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the backorder level
   * @param pQuantity the quantity by which the backorder level is to be decreased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the decreaseBackorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreaseBackorderLevel(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;
  }


  /*  Preorder methods */
  
/**
   *  Increase the long preorder level for the specified item at the specified location. This can be issued when there is an update to the preorder quantity
   *  or when there is an increase to preorder quantity as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the preorder level
   * @param pQuantity the quantity by which the preorder level is to be increased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the increasePreorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int increasePreorderLevel(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Returns 1 for any quantity and location.
    return 1;
  }

 /**
   * Increase the fractional preorder level for the specified item at the specified location. This can be issued when there is an update to the preorder quantity
   * or when there is an increase to preorder quantity as the result of inventory copies.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to increase the preorder level
   * @param pQuantity the amount by which the preorder level is to be increased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the increasePreorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int increasePreorderLevel(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;
  }


/**
   * Decrease the long preorder level for the specified item at the specified location. This can be issued when there is an update to the preorder quantity or
   * when there is a decrease to preorder quantity as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the preorder level
   * @param pQuantity the quantity by which the preorder level is to be decreased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the decreasePreorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreasePreorderLevel(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Returns 1 for any quantity and location.
    return 1;
  }

 /**
   * Decrease the fractional preorder level for the specified item at the specified location. This can be issued when there is an update to the preorder quantity or
   * when there is a decrease to preorder quantity as the result of inventory migration.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to decrease the preorder level
   * @param pQuantity the quantity by which the preorder level is to be decreased
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the decreasePreorderLevel method
   * @throws InventoryException if an error occurs
   */
  public int decreasePreorderLevel(String pCatalogRefId, double pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;
  }


//  setting threshold methods

  /**
   * Set the long threshold for a particular catalog reference at a particular location. This can be issued when there is an update to the threshold.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the stock's threshold level
   * @param pQuantity the long quantity that the stock level must drop to before issuing a threshold message
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setStockThreshold method
   * @throws InventoryException if an error occurs
   */
  public int setStockThreshold(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // Returns 1 and keeps no per-location threshold.
    return 1;
  }

/**
   * Set the long backorder threshold for a particular catalog reference at a particular location. This can be issued when there is an update to the threshold.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the backorder's threshold level
   * @param pQuantity the long quantity that the backorder level must drop to before issuing a threshold message
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setBackorderThreshold method
   * @throws InventoryException if an error occurs
   */
  public int setBackorderThreshold(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;
  }

 /**
   * Set the long preorder threshold for a particular catalog reference at a particular location. This can be issued when there is an update to the threshold.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the preorder's threshold level
   * @param pQuantity the long quantity that the preorder level must drop to before issuing a threshold message
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setPreorderThreshold method
   * @throws InventoryException if an error occurs
   */
  public int setPreorderThreshold(String pCatalogRefId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    return 1;
  }

//  setting availability methods
/**
   * Set the AvailabilityStatus for a particular catalog reference at a particular location. This can be issued when there is a forced update to the availability status.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the availability status
   * @param pStatus the status of the item
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setAvailabilityStatus method
   * @throws InventoryException if an error occurs
   */
  public int setAvailabilityStatus(String pCatalogRefId, int pStatus, String pLocationId)
    throws InventoryException
  {
    // Ignored. Unlike the single-location queryAvailabilityStatus, which returns a fixed code, the
    // location variant always throws.
    return 1;
  }


/**
   * Set the Availability Date for a particular catalog reference at a particular location. This can be issued when there is a forced update to the availability date.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to set the availability date
   * @param pDate the date that the item becomes (or became) available
   * @param pLocationId the Id of the location containing the inventory
   * @return the result of the setAvailabilityDate method
   * @throws InventoryException if an error occurs
   */
  public int setAvailabilityDate(String pCatalogRefId, Date pDate, String pLocationId)
    throws InventoryException
  {
    // Ignored. queryAvailabilityDate for the location still returns null.
    return 1;
  }

// ++++++++ Query methods +++++++++++++++++//

/**
   * Query for the availability of a particular catalog reference at a particular location..
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query availability
   * @param pLocationId the Id of the location containing the inventory
   * @return an availability status code
   * @throws InventoryException if an error occurs
   */
  public int queryAvailabilityStatus(String pCatalogRefId, String pLocationId)
    throws InventoryException
  {
   // Always throws. A location-aware caller gets an exception here rather than the fixed status
   // code returned by the single-argument overload.
   throw new InventoryException(MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED,new Object[] { "queryPreorderThreshold" })); 
  }


  /**
   * Query the current stock level quantity of an item at a particular location.
   * Use queryStockLevelWithFraction for fractional amounts.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query stock levels
   * @param pLocationId the Id of the location containing the inventory
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryStockLevel(String pCatalogRefId, String pLocationId)
    throws InventoryException
  {
    // Always throws for every id and location. A subclass must override this before per-location
    // stock can be read.
    throw new InventoryException(MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED,new Object[] { "queryPreorderThreshold" }));
  }

  /**
   * Query the current stock level quantity (a possibly fractional amount) of an item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query stock levels
   * @param pLocationId the Id of the location containing the inventory
   * @return an double quantity
   * @throws InventoryException if an error occurs
   */
 public double queryStockLevelWithFraction(String pCatalogRefId, String pLocationId) throws InventoryException
 {
      // Always throws, independent of the long per-location stock query.
      throw new InventoryException(MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED,new Object[] { "queryFractionalPreorderThreshold" }));
 }


  /**
   * Query the current backorder level quantity of an item at a particular location. Use queryBackorderLevelWithFraction for fractional amounts.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query backorder levels
   * @param pLocationId the Id of the location containing the inventory
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryBackorderLevel(String pCatalogRefId, String pLocationId)
    throws InventoryException
  {
    // Always throws for every id and location.
    throw new InventoryException(MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED,new Object[] { "queryPreorderThreshold" }));
  }

  /**
   * Query the current backorder level quantity (a possibly fractional amount) of an item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query backorder levels
   * @param pLocationId the Id of the location containing the inventory
   * @return an double quantity
   * @throws InventoryException if an error occurs
   */
  public double queryBackorderLevelWithFraction(String pCatalogRefId, String pLocationId)
    throws InventoryException
  {
    // Always throws, independent of the long per-location backorder query.
    throw new InventoryException(MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED,new Object[] { "queryFractionalPreorderThreshold" }));

  }

  /**
   * Query the current preorder level quantity of an item at a particular location.
   * Use queryPreorderLevelWithFraction for fractional amounts.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query preorder levels
   * @param pLocationId the Id of the location containing the inventory
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryPreorderLevel(String pCatalogRefId, String pLocationId)
    throws InventoryException
  {
    // Always throws for every id and location.
    throw new InventoryException(MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED,new Object[] { "queryPreorderThreshold" }));
  }	

  /**
   * Query the current preorder level quantity (a possibly fractional amount) of an item.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query preorder levels
   * @param pLocationId the Id of the location containing the inventory
   * @return an double quantity
   * @throws InventoryException if an error occurs
   */
  public double queryPreorderLevelWithFraction(String pCatalogRefId, String pLocationId)
    throws InventoryException
  {
    // Always throws, independent of the long per-location preorder query.
    throw new InventoryException(MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED,new Object[] { "queryFractionalPreorderThreshold" }));

  }

/**
   * Query the current stock threshold quantity of an item at a particular location.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query stock threshold level
   * @param pLocationId the Id of the location containing the inventory
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryStockThreshold(String pCatalogRefId, String pLocationId)
    throws InventoryException
  {
    // Always throws, even though the location setStockThreshold returns 1.
    throw new InventoryException(MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED,new Object[] { "queryPreorderThreshold" }));
  }

/**
   * Query the current backorder threshold quantity of an item at a particular location.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query backorder threshold level
   * @param pLocationId the Id of the location containing the inventory
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */
  public long queryBackorderThreshold(String pCatalogRefId, String pLocationId)
    throws InventoryException
  {
    // Always throws, even though the location setBackorderThreshold returns 1.
    throw new InventoryException(MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED,new Object[] { "queryPreorderThreshold" }));
  }

/**
   * Query the current preorder threshold quantity of an item at a particular location.
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query preorder threshold level
   * @param pLocationId the Id of the location containing the inventory
   * @return an long quantity
   * @throws InventoryException if an error occurs
   */

  public long queryPreorderThreshold(String pCatalogRefId, String pLocationId)
    throws InventoryException
  {
    // Always throws, even though the location setPreorderThreshold returns 1.
    throw new InventoryException(MessageFormat.format(Constants.QUERY_NOT_IMPLEMENTED,new Object[] { "queryPreorderThreshold" }));
  }

  /**
   * Query the stock service about availability of an item
   * on a particular date or a range of dates
   * (in future) which is next closest available date
   * for pre-order or backorder at a particular location
   *
   * @param pCatalogRefId the SKU identifier of the item for which to query AvailabilityDate
   * @param pLocationId the Id of the location containing the inventory
   * @return a Date; null by default
   * @throws InventoryException if an error occurs
   */

  public Date queryAvailabilityDate(String pCatalogRefId, String pLocationId)
    throws InventoryException
  {
	  // Null means no date is known for this item at this location.
	  return null;
  }

/**
   * Return the status of the result of the inventoryWasUpdated method.
   *
   * @param pItemIds list of the ids for the inventory information that needs to be updated
   * @param pLocationId the Id of the location containing the inventory
   * @return int - an int indicating whether the transaction was completed.
   * @throws InventoryException if an error occurs
   */
  public int inventoryWasUpdated(List pItemIds, String pLocationId)
    throws InventoryException
  {
    // Reports 1 for any list and location without committing anything.
    return 1;
  }

  /**
   * Inventory records will be locked from this call until releaseInventoryLocks is called, for all the inventory items in the list of itemIds, at a particular location. 
   * inventoryWasUpdated will commit and release these locks, but if for some reason you want to rollback or otherwise release the locks, call releaseInventoryLocks. 
   * Only call acquireInventoryLocks and releaseInventoryLocks to perform coalesced transactions; otherwise, you can just assume that locks are automatically taken out and 
   * released for all operations.
   *
   * @param pItemIds list of the ids of the items that are to have inventory updated
   * @param pLocationId the Id of the location containing the inventory
   * @exception InventoryException if an error occurs
   */
  public void acquireInventoryLocks(List pItemIds, String pLocationId)
    throws InventoryException
  {
  }
  /**
   * Releases the locks on the specified items at a particular location. 
   * This method is called when the acquired lock needs to be released without performing any update or other operations on the locked object
   * @param pItemIds list of the ids of the items that are to have inventory updated
   * @param pLocationId the Id of the location containing the inventory
   * @throws InventoryException if an error occurs
   */
  public void releaseInventoryLocks(List pItemIds, String pLocationId) throws InventoryException
  {
  }

  //+++++++++++++++++++++++++++++++++++++++++//

  /**
   * Returns the available to promise for a particular catalog reference
   * @param pCatalogRefId The catalog reference id to look up
   * @param pLocationId the Id of the location containing the inventory
   * @return an AvailableToPromise object; null by default
   * @throws InventoryException if an error occurs
   */
  public AvailableToPromise queryAvailableToPromise(String pCatalogRefId, String pLocationId) throws InventoryException {
    // Returns null, not an empty AvailableToPromise. Callers must check for null before calling
    // its quantity or date methods.
    return null;
  }


  /**
   * Returns an inventory information structure for a particular catalog ref id for the specified location only
   * @param pCatalogRefId the id of the item
   * @param pLocationId the location to query
   * @return an InventoryInfo object for pCatalogRefId and pLocationId
   * @throws InventoryException if an error occurs
   */
  public InventoryInfo queryInventoryInformation(String pCatalogRefId, String pLocationId) throws InventoryException {

    // A new InventoryInfo is built on every call with this manager passed in. Nothing is cached
    // between calls.
    return new InventoryInfo(pCatalogRefId, pLocationId, this);
  }



  /**
   * Returns a Collection of  inventory information structures for the specified ids of the items and the specified location only
   *
   * @param pCatalogRefIds the item ids for which to query inventory information
   * @param pLocationId the  id of the location for which to query inventory information
   * @return a collection of InventoryInfo objects for pCatalogIds and pLocationId
   * @throws InventoryException if an error occurs
   */
  public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pCatalogRefIds, String pLocationId)
  throws InventoryException {
    // A fresh mutable list is returned on each call, so callers may modify it.
    List<InventoryInfo> infos = new ArrayList<InventoryInfo>();

    // One entry per id, in the collection's iteration order. Duplicate ids give duplicate entries,
    // and a null collection throws NullPointerException here.
    for(String id : pCatalogRefIds)
      infos.add(new InventoryInfo(id, pLocationId, this));
 
    // An empty id collection gives an empty list, not null.
    return infos;

  }

  /**
   * Returns a Collection of  inventory information structures for the specified id of the item and the specified location ids only
   *
   * @param pCatalogRefId the item id for which to query inventory information
   * @param pLocationIds the  ids of the locations for which to query inventory information
   * @return a collection of InventoryInfo objects for pCatalogId and pLocationIds
   * @throws InventoryException if an error occurs
   */
  public Collection<InventoryInfo> queryInventoryInformation(String pCatalogRefId, Collection<String> pLocationIds)
  throws InventoryException {
    // A fresh mutable list is returned on each call.
    List<InventoryInfo> infos = new ArrayList<InventoryInfo>();

    // One entry per location, in iteration order. Duplicate locations repeat, and a null
    // collection throws NullPointerException here.
    for(String location : pLocationIds)
      infos.add(new InventoryInfo(pCatalogRefId, location, this));

    // An empty location collection gives an empty list, not null.
    return infos;

  }


  /**
   * Returns a Collection of InventoryInfo structures for all given items and all given locations. 
   * The result will be exhaustive (N- products * M- stores) in number unless one of the collections is empty.
   *
   * @param pCatalogRefIds the item ids for which to query inventory information
   * @param pLocationIds the  ids of the locations for which to query inventory information
   * @return a collection of InventoryInfo objects for all given ids of items and ids of locations 
   * @throws InventoryException if an error occurs
   */
  public Collection<InventoryInfo> queryInventoryInformation(Collection<String> pCatalogRefIds, Collection<String> pLocationIds )
  throws InventoryException {

    // The result holds every id paired with every location, so its size is ids times locations.
    List<InventoryInfo> infos = new ArrayList<InventoryInfo>();

    // Locations form the outer loop, so entries are grouped by location. For example, ids {A, B}
    // with locations {X, Y} give (A,X), (B,X), (A,Y), (B,Y). If either collection is empty, the
    // result is empty.
    for(String location : pLocationIds)
      for(String id : pCatalogRefIds)
        infos.add(new InventoryInfo(id, location, this));
 
    // Returned as a mutable list in that location-major order.
    return infos;

  }

}
