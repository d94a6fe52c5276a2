package atg.commerce.inventory;

import atg.commerce.messaging.SourceSinkTemplate;
import atg.nucleus.ServiceMap;

import java.util.Date;
import java.util.List;

//--------------------------------------------------------------------------------------------
/**
 * This class provides methods for accessing inventory.  Each call is handed
 * to the inventory manager configured for a locale key, or to the default
 * inventory manager.
 */

public class LocalizingInventoryManager
  extends SourceSinkTemplate  implements InventoryManager 
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/LocalizingInventoryManager.java#4 $$Change: 1179550 $";

  /** Default inventory name. */
  static final String DEFAULT_INVENTORY_NAME = "LocalizingInventoryManager";
  
  //-------------------------------------
  // Property:  DefaultLocaleKey
  //-------------------------------------
  String mDefaultLocaleKey;

  /**
   * Set the Default Locale Key.
   * 
   * @param pDefaultLocaleKey  
   */

  public void setDefaultLocaleKey(String pDefaultLocaleKey) {
    // DefaultLocaleKey is read again on every call that omits a locale key, so a change here takes
    // effect on the next such call. A null value sends all of those calls straight to the default
    // inventory manager.
    mDefaultLocaleKey = pDefaultLocaleKey;
  }

  /**
   * Get the Default Locale Key.
   * 
   */

  public String getDefaultLocaleKey() {
    return mDefaultLocaleKey;
  }
  
  //-------------------------------------
  // Property:  DefaultInventoryManager
  //-------------------------------------
  InventoryManager mDefaultInventoryManager;

  /**
   * Set the Default Inventory Manager.
   * 
   * @param pDefaultInventoryManager  
   */

  public void setDefaultInventoryManager(InventoryManager pDefaultInventoryManager) {
    // This manager is used when the locale key is null, when no InventoryManagers map is set, or
    // when a key has no match and UseDefaultInventoryManager is true. If it is never set, those
    // cases yield null.
    mDefaultInventoryManager = pDefaultInventoryManager;
  }

  /**
   * Get the Default Inventory Manager.
   * 
   */

  public InventoryManager getDefaultInventoryManager() {
    return mDefaultInventoryManager;
  }
  
  
  //-------------------------------------
  // Property:  InventoryManagers
  //-------------------------------------
  
  ServiceMap mInventoryManagers;

  /**
   * Sets property InventoryManagers to be a map service of objects implementing InventoryManager, keyed by locale key.
   * 
   * @param pInventoryManagers  
   */
  public void setInventoryManagers(ServiceMap pInventoryManagers) {
    // While this map is null, every call uses the default inventory manager, and
    // UseDefaultInventoryManager is ignored.
    mInventoryManagers = pInventoryManagers;
  }

  /**
   * Property InventoryManagers is a map service of objects implementing InventoryManager, keyed by locale key. This map is used in the determination of the inventory manager to use.
   * 
   * Multiple keys can be associated with a single Inventory Manager.
   * 
   */
  public ServiceMap getInventoryManagers() {
    return mInventoryManagers;
  }

  //-------------------------------------

  boolean mUseDefaultInventoryManager = true;

  /**
   * Property UseDefaultInventoryManager determines if a default Inventory Manager will be used if an alternate inventory manager cannot be found. The default value is true.
   * 
   * @param pUseDefaultInventoryManager  
   */

  public void setUseDefaultInventoryManager(boolean pUseDefaultInventoryManager) {
    // The flag matters only when a non-null key misses in a non-null map. A null key or a null map
    // still gives the default manager even when this is false.
    mUseDefaultInventoryManager = pUseDefaultInventoryManager;
  }

  /**
   * Indicates whether the defaultInventoryManager will be used as the default.
   * 
   * @return <code>true</code> if the defaultInventoryManager will be used; <code>false</code> if not
   */
  public boolean isUseDefaultInventoryManager() {
    return mUseDefaultInventoryManager;
  }

  /**
   * The name comes from whichever manager the default locale key resolves to, so it changes when
   * DefaultLocaleKey or the map changes.
   */
  public String getInventoryName() {
    return getInventoryName(getDefaultLocaleKey());
  }

  /**
   * Return the name of the Inventory Manager that is associated with the given locale key.
   * If an inventory cannot be found for the locale, the name of the default 
   * inventory manager will be returned.
   * @param pLocaleKey the locale key.
   * @return the inventory name
   */
  public String getInventoryName(String pLocaleKey)  {
    // If resolution yields null, this call throws NullPointerException rather than
    // InventoryException. The same holds for every delegating method below.
    return getInventoryManager(pLocaleKey).getInventoryName();
  }

  
  /** Get the inventory manager for the given key.  Returns null if none is defined for
   * the key and the UseDefaultInventoryManager property is <code>false</code>.
   * @param pLocaleKey
   * @return InventoryManager
   */
  public InventoryManager getInventoryManager(String pLocaleKey) {
    // Resolution rule, with map {"en_US" -> A}, default D and UseDefaultInventoryManager false:
    // "en_US" gives A, "fr_FR" gives null, and a null key gives D.
    InventoryManager mgr = getDefaultInventoryManager(); 
    // This returns before the flag is checked, so a null key or a missing map never yields null
    // unless the default itself is null.
    if ((pLocaleKey == null) || (getInventoryManagers() == null)) 
        return mgr;
    // Several keys may map to the same manager, so different locale keys can share one inventory.
    Object obj = getInventoryManagers().get(pLocaleKey);
    // A mapped value that is not an InventoryManager is treated the same as a missing key.
    if(obj instanceof InventoryManager){
        mgr =  (InventoryManager)obj;
        if (isLoggingDebug()) 
          logDebug("Using alternate inventory manager: " + mgr);
    } else{
        // The fallback to the default happens only here, for a key that was looked up and not
        // matched.
        if (isUseDefaultInventoryManager()) {
          if (isLoggingDebug()) 
            logDebug("Using default inventory manager: " + mgr);
        }else{
          if(isLoggingDebug())
            logDebug("Alternate inventory manager not found; not using the default");
          // Callers in this class dereference the result without checking it, so a null here fails
          // the whole operation.
          mgr = null;
        }
    }
    return mgr;
  }

  
  /**
   * Each two-argument form resolves the default locale key at call time and then takes the same
   * path as the three-argument form.
   */
  public  int purchase(String pItemId, long pQuantity) throws InventoryException {
    return purchase(pItemId, pQuantity, getDefaultLocaleKey());
  }
  
  /**
   * 
   * This method takes a pItemId and pQuantity and purchases that
   * quantity from the inventory manager for the given locale key.
   *
   * @param pItemId The catalogRefId of the item to be purchased
   * @param pQuantity The requested quantity of the item
   *
   * @return Returns whether or not we return preorder, backorder, or in stock status
   */
  public  int purchase(String pItemId, long pQuantity, String pLocaleKey) throws InventoryException {
    // Here the third String is a locale key. In LocationInventoryManager a method with this same
    // signature takes an inventory location id instead.
    return getInventoryManager(pLocaleKey).purchase(pItemId, pQuantity);
  }
  
  /**
   * Java picks the overload from the static argument type. purchase("sku", 2) binds to the long
   * form, because long is more specific than double. purchase("sku", 2.0) binds to this form.
   */
  public  int purchase(String pCatalogRefId, double pQuantity) throws InventoryException {
    return purchase(pCatalogRefId, pQuantity, getDefaultLocaleKey());
  }

  public  int purchase(String pCatalogRefId, double pQuantity, String pLocaleKey) throws InventoryException{
    return getInventoryManager(pLocaleKey).purchase(pCatalogRefId, pQuantity);
  }

  public  int purchaseOffBackorder(String pItemId, long pQuantity) throws InventoryException {
    return purchaseOffBackorder(pItemId, pQuantity, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pQuantity and purchases that
   * quantity off backorder.
   *
   * @param pItemId The catalogRefId of the item to be purchased
   * @param pQuantity The requested quantity of the item
   *
   * @return Returns whether or not we return preorder, backorder, or in stock status
   */

  public  int purchaseOffBackorder(String pItemId, long pQuantity, String pLocaleKey) throws InventoryException  {
    // Routing is the same as for purchase: the manager chosen for the locale key performs the
    // operation.
    return getInventoryManager(pLocaleKey).purchaseOffBackorder(pItemId, pQuantity);
  }
  
  public  int purchaseOffBackorder(String pCatalogRefId, double pQuantity) throws InventoryException {
    return purchaseOffBackorder(pCatalogRefId, pQuantity, getDefaultLocaleKey());
  }

  public  int purchaseOffBackorder(String pCatalogRefId, double pQuantity, String pLocaleKey ) throws InventoryException {
    return getInventoryManager(pLocaleKey).purchaseOffBackorder(pCatalogRefId, pQuantity);
  }

  public  int purchaseOffPreorder(String pItemId, long pQuantity) throws InventoryException {
    return purchaseOffPreorder(pItemId, pQuantity, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pQuantity and purchases that
   * quantity off preorder.
   *
   * @param pItemId The catalogRefId of the item to be purchased
   * @param pQuantity The requested quantity of the item
   *
   * @return Returns whether or not we return preorder, backorder, or in stock status
   */
  
  public  int purchaseOffPreorder(String pItemId, long pQuantity, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).purchaseOffPreorder(pItemId, pQuantity);
  }

  public  int purchaseOffPreorder(String pCatalogRefId, double pQuantity) throws InventoryException {
    return purchaseOffPreorder(pCatalogRefId, pQuantity, getDefaultLocaleKey());
  }
  
  public  int purchaseOffPreorder(String pCatalogRefId, double pQuantity, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).purchaseOffPreorder(pCatalogRefId, pQuantity);
  }

  public  int preorder(String pItemId, long pQuantity) throws InventoryException {
    return preorder(pItemId, pQuantity, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pQuantity and preorders
   * that quantity of the item.
   *
   * @param pItemId The catalogRefId of the item to be preordered
   * @param pQuantity The requested quantity of the item
   */
  
  public  int preorder(String pItemId, long pQuantity, String pLocaleKey) throws InventoryException {
    // The quantity is passed through unchanged. Any check on zero or negative values is left to
    // the resolved manager.
    return getInventoryManager(pLocaleKey).preorder(pItemId, pQuantity);
  }

  public  int preorder(String pCatalogRefId, double pQuantity) throws InventoryException {
    return preorder(pCatalogRefId, pQuantity, getDefaultLocaleKey());
  }
  
  public  int preorder(String pCatalogRefId, double pQuantity, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).preorder(pCatalogRefId, pQuantity);
  }

  public  int backorder(String pItemId, long pQuantity) throws InventoryException {
    return backorder(pItemId, pQuantity, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pQuantity and backorders
   * that quantity of the item.
   *
   * @param pItemId The catalogRefId of the item to be backordered
   * @param pQuantity The requested quantity of the item
   */
  
  public  int backorder(String pItemId, long pQuantity, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).backorder(pItemId, pQuantity);
  }

  public  int backorder(String pCatalogRefId, double pQuantity) throws InventoryException {
    return backorder(pCatalogRefId, pQuantity, getDefaultLocaleKey());
  }

  public  int backorder(String pCatalogRefId, double pQuantity, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).backorder(pCatalogRefId, pQuantity);
  }

  public  int setStockLevel(String pItemId, long pNumber) throws InventoryException  {
    return setStockLevel(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and sets the
   * stock level of that item.
   *
   * @param pItemId The item id of the item in stock
   * @param pNumber The stock level to set
   *
   */

  public  int setStockLevel(String pItemId, long pNumber, String pLocaleKey) throws InventoryException {
    // The set* methods pass the absolute value through. The increase* and decrease* methods below
    // pass a delta instead.
    return getInventoryManager(pLocaleKey).setStockLevel(pItemId, pNumber);
  }
  
  public  int setStockLevel(String pCatalogRefId, double pNumber) throws InventoryException  {
    return setStockLevel(pCatalogRefId, pNumber, getDefaultLocaleKey());
  }

  public  int setStockLevel(String pCatalogRefId, double pNumber, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).setStockLevel(pCatalogRefId, pNumber);
  }

  public  int setBackorderLevel(String pItemId, long pNumber) throws InventoryException {
    return setBackorderLevel(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and sets the
   * backorder level of that item.
   *
   * @param pItemId The item id of the item to be backordered
   * @param pNumber The backorder level to set
   *
   */

  public  int setBackorderLevel(String pItemId, long pNumber, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).setBackorderLevel(pItemId, pNumber);
  }
  
  public  int setBackorderLevel(String pCatalogRefId, double pNumber) throws InventoryException   {
    return setBackorderLevel(pCatalogRefId, pNumber, getDefaultLocaleKey());  
  }

  public  int setBackorderLevel(String pCatalogRefId, double pNumber, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).setBackorderLevel(pCatalogRefId, pNumber);
  }

  public  int setPreorderLevel(String pItemId, long pNumber) throws InventoryException  {
    return setPreorderLevel(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and sets the
   * preorder level of that item.
   *
   * @param pItemId The item number of the item to be preordered
   * @param pNumber The preorder level to set
   */

  public  int setPreorderLevel(String pItemId, long pNumber, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).setPreorderLevel(pItemId, pNumber);
  }

  public  int setPreorderLevel(String pCatalogRefId, double pNumber) throws InventoryException {
    return setPreorderLevel(pCatalogRefId, pNumber, getDefaultLocaleKey());
  }

  public  int setPreorderLevel(String pCatalogRefId, double pNumber, String pLocaleKey) throws InventoryException  {
    return getInventoryManager(pLocaleKey).setPreorderLevel(pCatalogRefId, pNumber);
  }
  
  public  int increaseStockLevel(String pItemId, long pNumber) throws InventoryException  {
    return increaseStockLevel(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and increases the
   * stock level of that item.
   *
   * @param pItemId The item number of the item in stock
   * @param pNumber The number of items to be added to stock
   */

  public  int increaseStockLevel(String pItemId, long pNumber, String pLocaleKey) throws InventoryException  {
    // pNumber is the amount of change, not the resulting level. For example, a stock of 10 with
    // pNumber 3 gives 13.
    return getInventoryManager(pLocaleKey).increaseStockLevel(pItemId, pNumber);
  }
  
  public  int increaseStockLevel(String pCatalogRefId, double pNumber) throws InventoryException  {
    return increaseStockLevel(pCatalogRefId, pNumber, getDefaultLocaleKey());
  }

  public  int increaseStockLevel(String pCatalogRefId, double pNumber, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).increaseStockLevel(pCatalogRefId, pNumber);
  }

  public  int decreaseStockLevel(String pItemId, long pNumber) throws InventoryException  {
    return decreaseStockLevel(pItemId, pNumber, getDefaultLocaleKey());  
  }

  /**
   *
   * This method takes a pItemId and pNumber and decreases the
   * stock level of that item.
   *
   * @param pItemId The item id of the item in stock
   * @param pNumber The number of items to be removed from stock
   */

  public  int decreaseStockLevel(String pItemId, long pNumber, String pLocaleKey) throws InventoryException  {
    // For example, a stock of 10 with pNumber 3 gives 7. What happens below zero depends on the
    // resolved manager.
    return getInventoryManager(pLocaleKey).decreaseStockLevel(pItemId, pNumber);
  }

  public  int decreaseStockLevel(String pCatalogRefId, double pNumber) throws InventoryException {
    return decreaseStockLevel(pCatalogRefId, pNumber, getDefaultLocaleKey());
  }

  public  int decreaseStockLevel(String pCatalogRefId, double pNumber, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).decreaseStockLevel(pCatalogRefId, pNumber);
  }

  public  int increaseBackorderLevel(String pItemId, long pNumber) throws InventoryException  {
    return increaseBackorderLevel(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and increases the
   * backorder level of that item.
   *
   * @param pItemId The item id of the item in backorder
   * @param pNumber The number of items to be added to backorder
   */

  public  int increaseBackorderLevel(String pItemId, long pNumber, String pLocaleKey) throws InventoryException  {
    return getInventoryManager(pLocaleKey).increaseBackorderLevel(pItemId, pNumber);
  }

  public  int increaseBackorderLevel(String pCatalogRefId, double pNumber) throws InventoryException {
    return increaseBackorderLevel(pCatalogRefId, pNumber, getDefaultLocaleKey());
  }
  
  public  int increaseBackorderLevel(String pCatalogRefId, double pNumber, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).increaseBackorderLevel(pCatalogRefId, pNumber);
  }

  public  int decreaseBackorderLevel(String pItemId, long pNumber) throws InventoryException {
    return decreaseBackorderLevel(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and decreases the
   * backorder level of that item.
   *
   * @param pItemId The item id of the item
   * @param pNumber The number of items to be removed from backorder
   */

  public  int decreaseBackorderLevel(String pItemId, long pNumber, String pLocaleKey) throws InventoryException  {
    return getInventoryManager(pLocaleKey).decreaseBackorderLevel(pItemId, pNumber);
  }

  public  int decreaseBackorderLevel(String pCatalogRefId, double pNumber) throws InventoryException  {
    return decreaseBackorderLevel(pCatalogRefId, pNumber, getDefaultLocaleKey());
  }

  public  int decreaseBackorderLevel(String pCatalogRefId, double pNumber, String pLocaleKey) throws InventoryException  {
    return getInventoryManager(pLocaleKey).decreaseBackorderLevel(pCatalogRefId, pNumber);
  }

  public  int increasePreorderLevel(String pItemId, long pNumber) throws InventoryException {
    return increasePreorderLevel(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and increases the
   * preorder level of that item.
   *
   * @param pItemId The item id of the item in preorder
   * @param pNumber The number of items to be added to preorder
   */

  public  int increasePreorderLevel(String pItemId, long pNumber, String pLocaleKey) throws InventoryException  {
    return getInventoryManager(pLocaleKey).increasePreorderLevel(pItemId, pNumber);
  }

  public  int increasePreorderLevel(String pCatalogRefId, double pNumber) throws InventoryException {
    return increasePreorderLevel(pCatalogRefId, pNumber, getDefaultLocaleKey());
  }

  public  int increasePreorderLevel(String pCatalogRefId, double pNumber, String pLocaleKey) throws InventoryException  {
    return getInventoryManager(pLocaleKey).increasePreorderLevel(pCatalogRefId, pNumber);
  }

  public  int decreasePreorderLevel(String pItemId, long pNumber) throws InventoryException {
    return decreasePreorderLevel(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and decreases the
   * preorder level of that item.
   *
   * @param pItemId The item number of the item
   * @param pNumber The number of items to be removed from preorder
   */

  public  int decreasePreorderLevel(String pItemId, long pNumber, String pLocaleKey) throws InventoryException  {
    return getInventoryManager(pLocaleKey).decreasePreorderLevel(pItemId, pNumber);
  }

  public  int decreasePreorderLevel(String pCatalogRefId, double pNumber) throws InventoryException  {
    return decreasePreorderLevel(pCatalogRefId, pNumber, getDefaultLocaleKey());
  }

  public  int decreasePreorderLevel(String pCatalogRefId, double pNumber, String pLocaleKey) throws InventoryException  {
    return getInventoryManager(pLocaleKey).decreasePreorderLevel(pCatalogRefId, pNumber);
  }

  /**
   * Thresholds have only long overloads, so a double argument does not compile without an explicit
   * cast.
   */
  public  int setStockThreshold(String pItemId, long pNumber) throws InventoryException {
    return setStockThreshold(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and sets the
   * stockThreshold of that item.
   *
   * @param pItemId The id of the item
   * @param pNumber The stock threshold to set
   */

  public  int setStockThreshold(String pItemId, long pNumber, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).setStockThreshold(pItemId, pNumber);
  }

  public  int setBackorderThreshold(String pItemId, long pNumber) throws InventoryException {
    return setBackorderThreshold(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and sets the
   * backorderThreshold of that item.
   *
   * @param pItemId The item id of the item to be backordered
   * @param pNumber The backorder threshold to set
   */
  
  public  int setBackorderThreshold(String pItemId, long pNumber, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).setBackorderThreshold(pItemId, pNumber);
  }

  public  int setPreorderThreshold(String pItemId, long pNumber) throws InventoryException {
    return setPreorderThreshold(pItemId, pNumber, getDefaultLocaleKey());
  }

  /**
   *
   * This method takes a pItemId and pNumber and sets the
   * preorderThreshold of that item.
   *
   * @param pItemId The item number of the item to be preordered
   * @param pNumber The preorder threshold to set
   */
  
  public  int setPreorderThreshold(String pItemId, long pNumber, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).setPreorderThreshold(pItemId, pNumber);
  }

  public  int setAvailabilityStatus(String pItemId, int pStatus) throws InventoryException  {
    return setAvailabilityStatus(pItemId, pStatus, getDefaultLocaleKey());
  }
  
  /**
   *
   * Set the status of the item
   * @param pItemId The item number of the item to be changed
   * @param pStatus the status to set
   *
   */

  public  int setAvailabilityStatus(String pItemId, int pStatus, String pLocaleKey) throws InventoryException {
    // The status int is passed through as given. Its meaning is defined by the resolved manager.
    return getInventoryManager(pLocaleKey).setAvailabilityStatus(pItemId, pStatus);
  }

  public  int setAvailabilityDate(String pItemId, Date pDate) throws InventoryException {
    return setAvailabilityDate(pItemId, pDate, getDefaultLocaleKey());
  }

  /**
   *
   * Set the availability date for the item
   * @param pItemId The item number of the item to be changed
   * @param pDate the date to set
   *
   */
  
  public  int setAvailabilityDate(String pItemId, Date pDate, String pLocaleKey) throws InventoryException {
    // The Date reference is handed on as given, including null.
    return getInventoryManager(pLocaleKey).setAvailabilityDate(pItemId, pDate);
  }

  public  int queryAvailabilityStatus(String pItemId) throws InventoryException {
    return queryAvailabilityStatus(pItemId, getDefaultLocaleKey());
  }

  /**
   *
   * Determines the status of the item
   * @param pItemId The item number of the item
   *
   */
  
  public  int queryAvailabilityStatus(String pItemId, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).queryAvailabilityStatus(pItemId);
  }

  public  long queryStockLevel(String pCatalogRefId) throws InventoryException {
    return queryStockLevel(pCatalogRefId, getDefaultLocaleKey());
  }

  /**
   *
   * Get the stock information for an item
   * @param pCatalogRefId
   *
   */

  public  long queryStockLevel(String pCatalogRefId, String pLocaleKey) throws InventoryException {
    // This returns a whole-number level. Use queryStockLevelWithFraction when fractional
    // quantities are stored.
    return getInventoryManager(pLocaleKey).queryStockLevel(pCatalogRefId);
  }

  public  double queryStockLevelWithFraction(String pCatalogRefId) throws InventoryException {
    return queryStockLevelWithFraction(pCatalogRefId, getDefaultLocaleKey());
  }
  
  public  double queryStockLevelWithFraction(String pCatalogRefId, String pLocaleKey) throws InventoryException {
    // This is the fractional counterpart of queryStockLevel, routed the same way.
    return getInventoryManager(pLocaleKey).queryStockLevelWithFraction(pCatalogRefId);
  }

  public  long queryBackorderLevel(String pItemId) throws InventoryException {
    return queryBackorderLevel(pItemId, getDefaultLocaleKey());
  }

  /**
   *
   * Get the Backorder information for an item
   * @param pItemId
   *
   */

  public  long queryBackorderLevel(String pItemId, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).queryBackorderLevel(pItemId);
  }

  public  double queryBackorderLevelWithFraction(String pCatalogRefId) throws InventoryException {
    return queryBackorderLevelWithFraction(pCatalogRefId, getDefaultLocaleKey());
  }
  
  /**
   * Get the Backorder information for an item, allowing fractional quantities
   * @param pCatalogRefId
   */
  public  double queryBackorderLevelWithFraction(String pCatalogRefId, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).queryBackorderLevelWithFraction(pCatalogRefId);
  }

  public  long queryPreorderLevel(String pItemId) throws InventoryException {
    return queryPreorderLevel(pItemId, getDefaultLocaleKey());
  }

  /**
   *
   * Get the Preorder information for an item
   * @param pItemId
   *
   */

  public  long queryPreorderLevel(String pItemId, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).queryPreorderLevel(pItemId);
  }

  public  double queryPreorderLevelWithFraction(String pCatalogRefId) throws InventoryException {
    return queryPreorderLevelWithFraction(pCatalogRefId, getDefaultLocaleKey());
  }

  /**
   * Get the Preorder information for an item, allowing fractional quantities
   * @param pCatalogRefId
   */
  public  double queryPreorderLevelWithFraction(String pCatalogRefId, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).queryPreorderLevelWithFraction(pCatalogRefId);
  }

  public  long queryStockThreshold(String pItemId) throws InventoryException {
    return queryStockThreshold(pItemId, getDefaultLocaleKey()); 
  }
  
  /**
   *
   * Get the stockThreshold information for an item
   * @param pItemId
   *
   */

  public  long queryStockThreshold(String pItemId, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).queryStockThreshold(pItemId);
  }

  public  long queryBackorderThreshold(String pItemId) throws InventoryException {
    return queryBackorderThreshold(pItemId, getDefaultLocaleKey());
  }

  /**
   *
   * Get the BackorderThreshold information for an item
   * @param pItemId
   *
   */
  
  public  long queryBackorderThreshold(String pItemId, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).queryBackorderThreshold(pItemId);
  }

  public  long queryPreorderThreshold(String pItemId) throws InventoryException {
    return queryPreorderThreshold(pItemId, getDefaultLocaleKey());
  }

  /**
   *
   * Get the PreorderThreshold information for an item
   * @param pItemId
   *
   */
  
  public  long queryPreorderThreshold(String pItemId, String pLocaleKey) throws InventoryException {
    return getInventoryManager(pLocaleKey).queryPreorderThreshold(pItemId);
  }

  public  Date queryAvailabilityDate(String pItemId) throws InventoryException {
    return queryAvailabilityDate(pItemId, getDefaultLocaleKey());
  }


  /**
   *
   * Get the Availability Date information for an item
   * @param pItemId
   *
   */
  
  public  Date queryAvailabilityDate(String pItemId, String pLocaleKey) throws InventoryException {
    // Whatever the resolved manager returns is returned unchanged, including null.
    return getInventoryManager(pLocaleKey).queryAvailabilityDate(pItemId);
  }
  
  public  int inventoryWasUpdated(List pItemIds) throws InventoryException {
    return inventoryWasUpdated(pItemIds, getDefaultLocaleKey());
  }
  
  /**
   *
   * Receive notification that the inventory for the given item IDs has
   * been updated.
   *
   * @param pItemIds
   *
   */
  public  int inventoryWasUpdated(List pItemIds, String pLocaleKey) throws InventoryException {
    // All ids in the list go to the one manager resolved for the key. Items that belong to
    // different locales need separate calls.
    return getInventoryManager(pLocaleKey).inventoryWasUpdated(pItemIds);
  }
  
  public  void acquireInventoryLocks(List pItemIds) throws InventoryException {
    acquireInventoryLocks(pItemIds, getDefaultLocaleKey());
  }
  
  /**
   * 
   * Acquire locks on the given item ids.
   * @param pItemIds
   *
   */
  public  void acquireInventoryLocks(List pItemIds, String pLocaleKey) throws InventoryException {
    // Locks are held by the resolved manager, so releaseInventoryLocks must resolve to the same
    // manager. For that, use the same locale key, with DefaultLocaleKey and the map unchanged in
    // between.
    getInventoryManager(pLocaleKey).acquireInventoryLocks(pItemIds);
  }  
  
  public  void releaseInventoryLocks(List pItemIds) throws InventoryException {
    releaseInventoryLocks(pItemIds, getDefaultLocaleKey());
  }
  
  /**
   * 
   * Release locks on the given item ids.
   * @param pItemIds
   *
   */
  public  void releaseInventoryLocks(List pItemIds, String pLocaleKey) throws InventoryException {
    // If the key resolves to a different manager than the one used by acquireInventoryLocks, the
    // locks taken there are not released by this call.
    getInventoryManager(pLocaleKey).releaseInventoryLocks(pItemIds);
  }    
}
