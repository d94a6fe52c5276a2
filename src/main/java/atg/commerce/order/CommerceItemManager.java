package atg.commerce.order;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.IncompatibleSitesException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.gifts.GiftlistHandlingInstruction;
import atg.commerce.gifts.GiftlistManager;
import atg.commerce.pricing.ItemPriceInfo;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.core.util.ResourceUtils;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteGroupManager;
import atg.nucleus.GenericService;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * The CommerceItemManager component creates commerce items, adds them to and
 * removes them from Orders, and manages their relationships to the shipping
 * groups and payment groups of an order.
 *
 * <ul>
 * <li>Properties
 *   <ul>
 *   <li>productSkusPropertyName - The name of the Product property that contains the child SKUs.
 *   </ul>
 * <li>Dependencies:
 *   <ul>
 *   <li>orderTools - The OrderTools object instance.
 *   <li>shippingGroupManager - The shippingGroupManager instance associated with this CommerceItemManager.
 *   <li>paymentGroupManager - The paymentGroupManager instance associated with this CommerceItemManager.
 *   </ul>
 * </ul>
 */
public class CommerceItemManager 
  extends GenericService 
{
  //-------------------------------------
  // Class version string
  //-------------------------------------

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceItemManager.java#5 $$Change: 1199632 $";
  
  //-----------------------------------------------------------------------
  // Static fields
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";
  /**
   * The bundle is loaded once when the class is initialized. Every message key in this class is
   * resolved against it.
   */
  protected static ResourceBundle sResourceBundle =  
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,  LangLicense.getLicensedDefault());
  
  // Properties
  
  /**
   * The name of the profile property that contains the ProductCatalog
   * for the profile.
   */
  private String mProfilesCatalogPropertyName;

  /**
   * Set property profilesCatalogPropertyName.
   * @param pProfilesCatalogPropertyName  - profilesCatalogPropertyName property value.
   */
  public void setProfilesCatalogPropertyName(String pProfilesCatalogPropertyName) { 
    // While this is null, createCommerceItem never reads a catalog id from the profile.
    mProfilesCatalogPropertyName = pProfilesCatalogPropertyName; 
  }
  
  /**
   * Get property profilesCatalogPropertyName.
   * @return profilesCatalogPropertyName property value.
   */
  public String getProfilesCatalogPropertyName() { 
    return mProfilesCatalogPropertyName; 
  }


  /** The name of the Product property that contains child SKUs.
   */
  private String mProductSkusPropertyName = "childSKUs";

  //-------------------------------------

  /** Set property productSkusPropertyName.
   *  @param pProductSkusPropertyName - The name of the Product property 
   *         that contains the child SKUs
   */
  public void setProductSkusPropertyName(String pProductSkusPropertyName) {
    // This name is read by getProductSkus, both productContainsSku methods and
    // getProductIdFromSkuId. The property must hold a Collection or an array of sku items.
    mProductSkusPropertyName = pProductSkusPropertyName;
  }

  //-------------------------------------

  /** Get property productSkusPropertyName.
   *  @return The name of the Product property that contains the child SKUs
   */
  public String getProductSkusPropertyName() {
    return mProductSkusPropertyName;
  }

  //-------------------------------------

  /**
   * The name of the Product property that contains the product's display name.
   */
  private String mProductDisplayNamePropertyName = "displayName";

  /** Set property productDisplayNamePropertyName.
   *  @param pProductDisplayNamePropertyName - the name of the Product property
   *         that contains the product's display name
   */
  public void setProductDisplayNamePropertyName(
      String pProductDisplayNamePropertyName) 
  {
    mProductDisplayNamePropertyName = pProductDisplayNamePropertyName;
  }

  //-------------------------------------

  /** Get property productDisplayNamePropertyName.
   *  @return property value.
   */
  public String getProductDisplayNamePropertyName() {
    return mProductDisplayNamePropertyName;
  }

  //-------------------------------------

  /**
   * The name of the SKU property that contains the SKU's display name.
   */
  private String mSkuDisplayNamePropertyName = "displayName";

  /** Set property skuDisplayNamePropertyName.
   *  @param pSkuDisplayNamePropertyName - The name of the SKU property 
   *         that contains the sku's display name
   */
  public void setSkuDisplayNamePropertyName(
      String pSkuDisplayNamePropertyName) 
  {
    mSkuDisplayNamePropertyName = pSkuDisplayNamePropertyName;
  }

  //-------------------------------------

  /** Get property skuDisplayNamePropertyName.
   *  @return property value.
   */
  public String getSkuDisplayNamePropertyName() {
    return mSkuDisplayNamePropertyName;
  }

  //-------------------------------------

  /** Flag indicating whether we should enforce the relationship between the 
   *  product id and sku id when a commerce item is created or its sku is set.
   */
  private boolean mEnforceProductSkuRelationship = false;

  //-------------------------------------

  /** Returns true if the product SKU relationship should be enforced
   *  @return true if product/SKU relationship should be enforced
   */
  public boolean isEnforceProductSkuRelationship() {
    return mEnforceProductSkuRelationship;
  }

  //-------------------------------------

  /** Set property enforceProductSkuRelationship.
   *  @param pEnforceProductSkuRelationship - Set true if the CommerceItemManager
   *         should enforce the Product/SKU relationship
   */
  public void setEnforceProductSkuRelationship(
      boolean pEnforceProductSkuRelationship) 
  {
    // This is off by default. When on, createCommerceItem and setCommerceItemSku throw if the sku
    // is not among the product's child skus.
    mEnforceProductSkuRelationship = pEnforceProductSkuRelationship;
  }



  /** Flag indicating whether an item added to an order must have either
   *  a sku id or a product id.
   */
  private boolean mValidateProductIdSkuIdForNull = true;

  //-------------------------------------

  /** Returns true if items added to an order are checked for a null
   *  sku id and product id
   *  @return true if the null check is done
   */
  public boolean isValidateProductIdSkuIdForNull() {
    return mValidateProductIdSkuIdForNull;
  }

  //-------------------------------------

  /** Set property validateProductIdSkuIdForNull.
   *  @param pValidateProductIdSkuIdForNull - Set true if items added to an
   *         order should be checked for a null sku id and product id
   */
  public void setValidateProductIdSkuIdForNull(
      boolean pValidateProductIdSkuIdForNull) 
  {
    // This is on by default and is read only by addAsSeparateItemToOrder.
    mValidateProductIdSkuIdForNull = pValidateProductIdSkuIdForNull;
  }

  //-------------------------------------
  /** property Name: orderTools.
   */
  private OrderTools mOrderTools = null;

  //-------------------------------------

  /** Get property orderTools.
   *  @return orderTools property value.
   */
  public OrderTools getOrderTools() {
    return mOrderTools;
  }

  //-------------------------------------

  /** Set property orderTools.
   *  @param pOrderTools - property value.
   */
  public void setOrderTools(OrderTools pOrderTools) {
    mOrderTools = pOrderTools;
  }

  //-------------------------------------
  /** Property Access: shippingGroupManager
   *  Access methods for the ShippingGroupManager object.
   */

  private ShippingGroupManager mShippingGroupManager = null;

  //-------------------------------------

  /** 
   * Get the value of the ShippingGroupManager component.
   * @return shippingGroupManager property value.
   */
  public ShippingGroupManager getShippingGroupManager() {
    return mShippingGroupManager;
  }

  //-------------------------------------

  /** Set the value of the ShippingGroupManager component
   *  @param pShippingGroupManager - property value.
   */
  public void setShippingGroupManager(ShippingGroupManager pShippingGroupManager) {
    mShippingGroupManager = pShippingGroupManager;
  }

  //-------------------------------------

  /** Property Access: paymentGroupManager
   *  Access methods for the PaymentGroupManager object.
   */
  private PaymentGroupManager mPaymentGroupManager = null;

  //-------------------------------------

  /** 
   * Get property paymentGroupManager.
   * @return paymentGroupManager property value.
   */
  public PaymentGroupManager getPaymentGroupManager() {
    return mPaymentGroupManager;
  }

  //-------------------------------------

  /** 
   * Set property paymentGroupManager.
   * @param pPaymentGroupManager - property value.
   */
  public void setPaymentGroupManager(PaymentGroupManager pPaymentGroupManager) {
    mPaymentGroupManager = pPaymentGroupManager;
  }

  //-------------------------------------

  /** Property Access: handlingInstructionManager
   *  This is the component used for manipulating handling instructions.
   */
  private HandlingInstructionManager mHandlingInstructionManager = null;

  //-------------------------------------

  /** 
   * Get property handlingInstructionManager.
   * @return handlingInstructionManager property value.
   */
  public HandlingInstructionManager getHandlingInstructionManager() {
    return mHandlingInstructionManager;
  }

  //-------------------------------------

  /** 
   * Set property HandlingInstructionManager.
   * @param pHandlingInstructionManager handlingInstructionManager - property value.
   */
  public void setHandlingInstructionManager(HandlingInstructionManager pHandlingInstructionManager) {
    mHandlingInstructionManager = pHandlingInstructionManager;
  }

  //-------------------------------------
  // Property: giftlistManager

  /** Property: giftlistManager
   * This is the component used for managing Giftlists.
   */
  private GiftlistManager mGiftlistManager = null;

  //-------------------------------------

  /** 
    * Get property GiftlistManager.
    * @return GiftlistManager property value.
    */
  public GiftlistManager getGiftlistManager() { 
    return mGiftlistManager;
  }

  //-------------------------------------

  /** 
  * Set property GiftlistManager.
  * @param pGiftlistManager giftlistManager - property value.
  */
  public void setGiftlistManager(GiftlistManager pGiftlistManager) { 
    mGiftlistManager = pGiftlistManager;
  }

  //--------------------------------------------------------------------------------------
  // Property: siteGroupManager
  //--------------------------------------------------------------------------------------

  /**
   * Reference to the SiteGroupManager component.
   */
  private SiteGroupManager mSiteGroupManager = null;

  //-------------------------------------

  /**
   * Get property siteGroupManager.
   * @return siteGroupManager property value.
   */
  public SiteGroupManager getSiteGroupManager() {
    return mSiteGroupManager;
  }

  //-------------------------------------

  /**
   * Set property siteGroupManager.
   * @param pSiteGroupManager - property value.
   */
  public void setSiteGroupManager(SiteGroupManager pSiteGroupManager) {
    mSiteGroupManager = pSiteGroupManager;
  }

  //---------------------------------------------
  // METHODS
  /**
   * Creates a new commerce item of the default commerce item type
   * (the defaultCommerceItemType property in OrderTools).
   *
   * @param pCatalogRefId    The SKU's id in the ProductCatalog
   * @param pProductId    The product's id in the ProductCatalog
   * @param pQuantity    How many to add
   * @throws CommerceException if there was an error while creating the commerce item
  **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String pCatalogRefId,
                                          String pProductId,
                                          long   pQuantity)
    throws CommerceException 
  {
    // Integral-only overloads pass 0.0 as the fraction, so the integral quantity is the one
    // stored.
    return createCommerceItem(pCatalogRefId, pProductId, pQuantity, 0.0);
  }
  
  
  //-------------------------------------
  public CommerceItem createCommerceItem (String pCatalogRefId,
                                          String pProductId,
                                          long   pIntegralQuantity,
                                          double pQuantityWithFraction)
    throws CommerceException 
  {
    // The default price info is built here and passed down, so the main createCommerceItem does
    // not create another. A class that cannot be instantiated surfaces as CommerceException.
    OrderTools ot = getOrderTools();
    ItemPriceInfo ipi;
    try {
      ipi = (ItemPriceInfo)ot.getDefaultItemPriceInfoClass().newInstance();
    }
    catch(IllegalAccessException e){
      throw new CommerceException(e);
    }
    catch(InstantiationException e){
      throw new CommerceException(e);
    }
    return createCommerceItem(getOrderTools().getDefaultCommerceItemType(),
                              pCatalogRefId, null, pProductId, null, 
                              pIntegralQuantity, pQuantityWithFraction, null, ipi);  
  }
  
  
        
  //-------------------------------------
  /**
   * Creates a new commerce item of the given type.
   *
   * @param pItemType Id of item type
   * @param pCatalogRefId    The SKU's id in the ProductCatalog
   * @param pProductId    The product's id in the ProductCatalog
   * @param pQuantity    How many to add
   * @throws CommerceException if there was an error while creating the commerce item
  **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String pItemType,
                                          String pCatalogRefId,
                                          String pProductId,
                                          long   pQuantity)
    throws CommerceException 
  {
    return createCommerceItem(pItemType, pCatalogRefId, pProductId, pQuantity, 0.0);
  }

  
  //-------------------------------------
  public CommerceItem createCommerceItem (String pItemType,
                                          String pCatalogRefId,
                                          String pProductId,
                                          long   pIntegralQuantity,
                                          double pQuantityWithFraction)
    throws CommerceException 
  {
    OrderTools ot = getOrderTools();
    ItemPriceInfo ipi;
    try {
      ipi = (ItemPriceInfo)ot.getDefaultItemPriceInfoClass().newInstance();
    }
    catch(IllegalAccessException e){
      throw new CommerceException(e);
    }
    catch(InstantiationException e){
      throw new CommerceException(e);
    }
    return createCommerceItem(pItemType,
                              pCatalogRefId, null, pProductId, null, 
                              pIntegralQuantity, pQuantityWithFraction, null, ipi);  
  }

  //-------------------------------------
  /**
   * Creates a new commerce item of the default commerce item type.
   *
   * @param pCatalogRefId    The SKU's id in the ProductCatalog
   * @param pProductId    The product's id in the ProductCatalog
   * @param pQuantity    How many to add
   * @param pCatalogKey  The catalog key this sku is obtained from, such as supplemental catalog.
   * @throws CommerceException if there was an error while creating the commerce item
  **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String pCatalogRefId,
                                          String pProductId,
                                          long   pQuantity,
                                          String pCatalogKey)
    throws CommerceException 
  {
    return createCommerceItem(pCatalogRefId, pProductId, pQuantity, 0.0, pCatalogKey);
  }


  //-------------------------------------
  public CommerceItem createCommerceItem (String pCatalogRefId,
                                          String pProductId,
                                          long   pIntegralQuantity,
                                          double pQuantityWithFraction,
                                          String pCatalogKey)
    throws CommerceException 
  {
    OrderTools ot = getOrderTools();
    ItemPriceInfo ipi;
    try {
      ipi = (ItemPriceInfo)ot.getDefaultItemPriceInfoClass().newInstance();
    }
    catch(IllegalAccessException e){
      throw new CommerceException(e);
    }
    catch(InstantiationException e){
      throw new CommerceException(e);
    }
    return createCommerceItem(getOrderTools().getDefaultCommerceItemType(),
                              pCatalogRefId, null, pProductId, null, 
                              pIntegralQuantity, pQuantityWithFraction, pCatalogKey, ipi);  
  }

  //-------------------------------------
  /**
   * Creates a new commerce item of the default commerce item type.
   *
   * @param pCatalogRefId  The SKU's id in the ProductCatalog
   * @param pCatalogRef    The SKU's item in the ProductCatalog
   * @param pProductId     The product's id in the ProductCatalog
   * @param pQuantity      How many to add
   * @throws CommerceException if there was an error while creating the commerce item
  **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String pCatalogRefId,
                                          Object pCatalogRef,
                                          String pProductId,
                                          long   pQuantity)
    throws CommerceException 
  {
    OrderTools ot = getOrderTools();
    ItemPriceInfo ipi;
    try {
      ipi = (ItemPriceInfo)ot.getDefaultItemPriceInfoClass().newInstance();
    }
    catch(IllegalAccessException e){
      throw new CommerceException(e);
    }
    catch(InstantiationException e){
      throw new CommerceException(e);
    }
    // This overload has no fractional form. It goes through the catalogKey overload with a null
    // key.
    return createCommerceItem(getOrderTools().getDefaultCommerceItemType(),
                              pCatalogRefId, pCatalogRef, pProductId, null, 
                              pQuantity, null, ipi);  
  }

  //-------------------------------------
  /**
   * Creates a new commerce item of the default commerce item type.
   *
   * @param pCatalogRefId        The SKU's id in the ProductCatalog
   * @param pCatalogRef          The SKU's item in the ProductCatalog
   * @param pProductId         The product's id in the ProductCatalog
   * @param pProductRef          The product's item in the ProductCatalog
   * @param pQuantity          How many to add
   * @throws CommerceException if there was an error while creating the commerce item
  **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String pCatalogRefId,
                                          Object pCatalogRef,
                                          String pProductId,
                                          Object pProductRef,
                                          long   pQuantity)
    throws CommerceException 
  {
    return createCommerceItem(pCatalogRefId, pCatalogRef, pProductId, pProductRef, pQuantity, 0.0);
  }


  //-------------------------------------
  public CommerceItem createCommerceItem (String pCatalogRefId,
                                          Object pCatalogRef,
                                          String pProductId,
                                          Object pProductRef,
                                          long   pIntegralQuantity,
                                          double pQuantityWithFraction)
    throws CommerceException 
  {
    OrderTools ot = getOrderTools();
    ItemPriceInfo ipi;
    try {
      ipi = (ItemPriceInfo)ot.getDefaultItemPriceInfoClass().newInstance();
    }
    catch(IllegalAccessException e){
      throw new CommerceException(e);
    }
    catch(InstantiationException e){
      throw new CommerceException(e);
    }
    return createCommerceItem(getOrderTools().getDefaultCommerceItemType(),
                              pCatalogRefId, pCatalogRef, pProductId, pProductRef, 
                              pIntegralQuantity, pQuantityWithFraction, null, ipi);  
  }
  
  //--------------------------------------------------------------------------------------
  /**
   * Creates a new commerce item of the default commerce item type
   * with the given price info.
   *
   * @param pCatalogRefId        The SKU's id in the ProductCatalog
   * @param pCatalogRef          The SKU's item in the ProductCatalog
   * @param pProductId         The product's id in the ProductCatalog
   * @param pQuantity          How many to add
   * @param pPriceInfo         The price info
   * @throws CommerceException if there was an error while creating the commerce item
   **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String        pCatalogRefId,
                                          Object        pCatalogRef,
                                          String        pProductId,
                                          long          pQuantity,
					  ItemPriceInfo pPriceInfo)
    throws CommerceException 
  {
    // A null pPriceInfo still gets a default price info in the main createCommerceItem.
    return createCommerceItem(getOrderTools().getDefaultCommerceItemType(),
                         pCatalogRefId, pCatalogRef, pProductId, null, pQuantity,
                         null,
                         pPriceInfo);
  }

  //--------------------------------------------------------------------------------------
  /**
   * Creates a new commerce item of the default commerce item type
   * with the given price info.
   *
   * @param pCatalogRefId        The SKU's id in the ProductCatalog
   * @param pCatalogRef          The SKU's item in the ProductCatalog
   * @param pProductId         The product's id in the ProductCatalog
   * @param pProductRef          The product's item in the ProductCatalog
   * @param pQuantity          How many to add
   * @param pPriceInfo         The price info
   * @throws CommerceException if there was an error while creating the commerce item
   **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String        pCatalogRefId,
                                          Object        pCatalogRef,
                                          String        pProductId,
                                          Object        pProductRef,
                                          long          pQuantity,
			                  ItemPriceInfo pPriceInfo)
		                  							  
    throws CommerceException 
  {
    return createCommerceItem(getOrderTools().getDefaultCommerceItemType(),
                         pCatalogRefId, pCatalogRef, pProductId, pProductRef,
                         pQuantity, null,
                         pPriceInfo);
  }
  
  //--------------------------------------------------------------------------------------
  /**
   * Creates a new commerce item of the default commerce item type
   * with the given price info.
   *
   * @param pCatalogRefId        The SKU's id in the ProductCatalog
   * @param pCatalogRef          The SKU's item in the ProductCatalog
   * @param pProductId         The product's id in the ProductCatalog
   * @param pProductRef          The product's item in the ProductCatalog
   * @param pIntegralQuantity          How many to add
   * @param pQuantityWithFraction          How many to add with a fractional component
   * @param pPriceInfo         The price info
   * @throws CommerceException if there was an error while creating the commerce item
   **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String        pCatalogRefId,
                                          Object        pCatalogRef,
                                          String        pProductId,
                                          Object        pProductRef,
                                          long          pIntegralQuantity,
                                          double        pQuantityWithFraction,
			                  ItemPriceInfo pPriceInfo)
		                  							  
    throws CommerceException 
  {
    return createCommerceItem(getOrderTools().getDefaultCommerceItemType(),
                              pCatalogRefId, pCatalogRef, pProductId, pProductRef,
                              pIntegralQuantity, pQuantityWithFraction, null,
                              pPriceInfo);
  }

  //-------------------------------------
  /**
   * Creates a new commerce item of the given type with the given price info.
   *
   * @param itemType          Id of item type
   * @param catalogRefId        The SKU's id in the ProductCatalog
   * @param catalogRef          The SKU's item in the ProductCatalog
   * @param productId           The product's id in the ProductCatalog
   * @param productRef          The product's item in the ProductCatalog
   * @param quantity            How many to add
   * @param priceInfo           The price info
   * @throws CommerceException if there was an error while creating the commerce item
   **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String itemType,
                                          String catalogRefId, 
                                          Object catalogRef,
      		                          String productId,
                                          Object productRef,
      		                          long quantity,
                                          ItemPriceInfo priceInfo)
    throws CommerceException 
  {
    return createCommerceItem(itemType, catalogRefId, catalogRef, productId, 
                              productRef, quantity, null, priceInfo);
  }

  
  //-------------------------------------
  /**
   * Creates a new commerce item of the given type with the given price info.
   *
   * @param itemType          Id of item type
   * @param catalogRefId        The SKU's id in the ProductCatalog
   * @param catalogRef          The SKU's item in the ProductCatalog
   * @param productId           The product's id in the ProductCatalog
   * @param productRef          The product's item in the ProductCatalog
   * @param quantity            How many to add
   * @param catalogKey          The key of the catalog the sku is obtained from
   * @param priceInfo           The price info
   * @throws CommerceException if there was an error while creating the commerce item
   **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String itemType,
                                          String catalogRefId, 
                                          Object catalogRef,
      		                          String productId,
                                          Object productRef,
      		                          long quantity,
                                          String catalogKey,
                                          ItemPriceInfo priceInfo)
    throws CommerceException 
  {
    return createCommerceItem(itemType, catalogRefId, catalogRef, productId,
                              productRef, quantity, catalogKey, null, priceInfo);
  }

  //-------------------------------------
  /**
   * Creates a new commerce item of the given type with the given price info.
   *
   * @param itemType            Id of item type
   * @param catalogRefId        The SKU's id in the ProductCatalog
   * @param catalogRef          The SKU's item in the ProductCatalog
   * @param productId           The product's id in the ProductCatalog
   * @param productRef          The product's item in the ProductCatalog
   * @param pIntegralQuantity   How many to add
   * @param pQuantityWithFraction How many to add with a fractional component
   * @param catalogKey          The key of the catalog the sku is obtained from
   * @param priceInfo           The price info
   * @throws CommerceException if there was an error while creating the commerce item
   **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String itemType,
                                          String catalogRefId, 
                                          Object catalogRef,
                                          String productId,
                                          Object productRef,
                                          long pIntegralQuantity,
                                          double pQuantityWithFraction,
                                          String catalogKey,
                                          ItemPriceInfo priceInfo)
    throws CommerceException 
  {
    return createCommerceItem(itemType, catalogRefId, catalogRef, productId,
                              productRef, pIntegralQuantity, pQuantityWithFraction,
                              catalogKey, null, priceInfo);
  }
  
  //--------------------------------------------------------------------------------------
  /**
   * Creates a new commerce item of the given type with the given price info.
   *
   * @param itemType            Id of item type
   * @param catalogRefId        The SKU's id in the ProductCatalog
   * @param catalogRef          The SKU's item in the ProductCatalog
   * @param productId           The product's id in the ProductCatalog
   * @param productRef          The product's item in the ProductCatalog
   * @param quantity            How many to add
   * @param catalogKey          The key of the catalog the sku is obtained from
   * @param catalogId           The id of the catalog
   * @param priceInfo           The price info
   * @throws CommerceException if there was an error while creating the commerce item
   **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String itemType,
                                          String catalogRefId, 
                                          Object catalogRef,
                                          String productId,
                                          Object productRef,
                                          long quantity,
                                          String catalogKey,
                                          String catalogId,
                                          ItemPriceInfo priceInfo)
    throws CommerceException 
  {
    return createCommerceItem(itemType, catalogRefId, catalogRef, productId,
                              productRef, quantity, catalogKey, catalogId, null, priceInfo);
  }

  //--------------------------------------------------------------------------------------
  /**
   * Creates a new commerce item of the given type with the given price info.
   *
   * @param itemType            Id of item type
   * @param catalogRefId        The SKU's id in the ProductCatalog
   * @param catalogRef          The SKU's item in the ProductCatalog
   * @param productId           The product's id in the ProductCatalog
   * @param productRef          The product's item in the ProductCatalog
   * @param pIntegralQuantity    How many to add
   * @param pQuantityWithFraction How many to add with a fractional component
   * @param catalogKey          The key of the catalog the sku is obtained from
   * @param catalogId           The id of the catalog
   * @param priceInfo           The price info
   * @throws CommerceException if there was an error while creating the commerce item
   **/
  //-------------------------------------
  public CommerceItem createCommerceItem (String itemType,
                                          String catalogRefId, 
                                          Object catalogRef,
                                          String productId,
                                          Object productRef,
                                          long pIntegralQuantity,
                                          double pQuantityWithFraction,
                                          String catalogKey,
                                          String catalogId,
                                          ItemPriceInfo priceInfo)
    throws CommerceException 
  {
    return createCommerceItem(itemType, catalogRefId, catalogRef, productId,
                              productRef, pIntegralQuantity, pQuantityWithFraction,
                              catalogKey, catalogId, null, priceInfo);
  }

  //---------------------------------------------
  /** 
   * Creates a new commerce item of the given type with an integral quantity.
   *
   * @param itemType          Id of item type
   * @param catalogRefId        The SKU's id in the ProductCatalog
   * @param catalogRef          The SKU's item in the ProductCatalog
   * @param productId         The product's id in the ProductCatalog
   * @param productRef          The product's item in the ProductCatalog
   * @param quantity          How many to add
   * @param catalogKey        The key of the catalog the sku is obtained from
   * @param catalogId         The id of the catalog.
   * @param siteId           Id of the site the item is added from
   * @param priceInfo         The price info
   * @throws CommerceException if there was an error while creating the commerce item
  **/
  public CommerceItem createCommerceItem (String itemType,
                                          String catalogRefId, 
                                          Object catalogRef,
                                          String productId,
      		                          Object productRef,
      		                          long quantity,
                                          String catalogKey,
                                          String catalogId,
                                          String siteId,
                                          ItemPriceInfo priceInfo)
    throws CommerceException
  {
    // Passing 0.0 as the fraction makes the integral quantity the stored one.
    return createCommerceItem(itemType, catalogRefId, catalogRef, productId, 
                              productRef, quantity, 0.0, catalogKey, catalogId, siteId, priceInfo);
  }
  
  
  //--------------------------------------------------------------------------------------
  /** 
   * Creates a new instance of the commerce item specified by the parameters.
   *<p>
   * Either the integral quantity or the quantity with fraction must be
   * greater than zero. If no price info is given, a default one is created.
   * SKU and product references that are not given are looked up in the catalog.
   * If no site id is given, the current site is used.
   *<p>
   * @param itemType          Id of item type
   * @param catalogRefId        The SKU's id in the ProductCatalog
   * @param catalogRef          The SKU's item in the ProductCatalog
   * @param productId         The product's id in the ProductCatalog
   * @param productRef          The product's item in the ProductCatalog
   * @param pIntegralQuantity          How many to add
   * @param pQuantityWithFraction          How many to add with a fractional component
   * @param catalogKey        The key of the catalog the sku is obtained from
   * @param catalogId         The id of the catalog.
   * @param siteId           Id of the site the item is added from
   * @param priceInfo         The price info
   * @throws CommerceException if there was an error while creating the commerce item
  **/
  public CommerceItem createCommerceItem (String itemType,
                                          String catalogRefId, 
                                          Object catalogRef,
                                          String productId,
      		                          Object productRef,
      		                          long pIntegralQuantity,
                                          double pQuantityWithFraction,
                                          String catalogKey,
                                          String catalogId,
                                          String siteId,
                                          ItemPriceInfo priceInfo)
		                          							  
    throws CommerceException 
  {
    OrderTools tools = getOrderTools();
    CatalogTools ctools  = tools.getCatalogTools();
    CommerceItem item;
    String catId = catalogId;  
    Object catRef = catalogRef;
    Object prodRef = productRef;
    ItemPriceInfo ipi;
    
    // We need either an integral quantity, or a quantity with a fraction
    // (greater than zero).
    if(catalogRefId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCatalogRefIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    
    // The quantity is rejected only when both values are zero or below. For example, integral 0
    // with fraction 0.5 passes.
    if( (pQuantityWithFraction <= 0.0) && (pIntegralQuantity <= 0) ){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }

    if(isLoggingDebug()){
      logDebug("Creating commerce item. catalogRefId=" + catalogRefId +
               ", quantity=" + pIntegralQuantity +
               ", quantityWithFraction=" + pQuantityWithFraction +
               ", catalogId=" + catalogId);
    }
    // The caller's price info is used as given. Only a null gets a new instance of the default
    // price info class.
    if(priceInfo == null){
      try {
        ipi = (ItemPriceInfo)tools.getDefaultItemPriceInfoClass().newInstance();
      }
      catch(IllegalAccessException e){
        throw new CommerceException(e);
      }
      catch(InstantiationException e){
        throw new CommerceException(e);
      }
    }
    else {
      ipi = priceInfo;
    }

    //--------------------------
    // Find catalog reference if not found yet
    if(catalogRef == null){
      try {
        catRef = getSku(catalogRefId, catalogKey);
      } // of try
      catch(RepositoryException re){
        throw new CommerceException(re);
      }
    } // of finding catalogREF
    //--------------------------
    if(productId != null){
      if(productRef == null) {
        // we were passed a product id but no
        // ref.  Do a lookup to get the ref
        try {
          if(catalogKey == null){
           prodRef = ctools.findProduct(productId);          
          }
          else {
              
            // if we have a catalog key, we only search the specified catalog
            prodRef = ctools.findProduct(productId, catalogKey);
          }
        }
        catch(RepositoryException re){
          throw new CommerceException(re);
        }
      } // of finding the prodRef
    } // of finding productId

    // Enforcement runs before the item is created, so a product/sku mismatch throws without
    // creating anything. It receives the caller's catalogId, not the one that may be read from the
    // profile below.
    conditionallyEnforceProductSkuRelationship(catId, productId, prodRef, catalogRefId, catRef);

    //---------------------------
    // Create the commerce item.
    try {
      item = tools.createCommerceItem(itemType);
    }
    catch(InvalidTypeException ite){
      String[] msgArgs = {itemType};
      throw new ObjectCreationException(
                     ResourceUtils.getMsgResource("InvalidCommerceItemName", MY_RESOURCE_NAME, sResourceBundle, msgArgs),
                      ite);
      
    }

    //--------------------------
    // Discover the catalogId from the profile.
    if(tools.isAssignCatalogInCommerceItem()){
      // The profile is consulted only when assignCatalogInCommerceItem is on and the caller gave
      // no catalog id. With no current profile, no configured property name, or no catalog value,
      // the item gets a null catalog id.
      if(catId == null){
        RepositoryItem profile = ServletUtil.getCurrentUserProfile();
        if(profile != null){
          String propName = getProfilesCatalogPropertyName();
          if(propName != null){
            try {
              RepositoryItemDescriptor profileDesc = profile.getItemDescriptor();
              // A profile with no item descriptor is read as if it had the property. Only a
              // descriptor that lacks the property logs a warning. A RepositoryException is
              // logged, and creation continues with a null catalog id.
              if((profileDesc == null) || (profileDesc.hasProperty(propName) == true)){
                RepositoryItem catalog =
                      (RepositoryItem) profile.getPropertyValue(propName);
                if(catalog !=  null)
                  catId = catalog.getRepositoryId();
              }
              else {
                if(isLoggingWarning()){
                  logWarning(ResourceUtils.getMsgResource("CannotSetCatalogIdInCommerceItem", MY_RESOURCE_NAME, sResourceBundle));
                } // of while logging
              } // of else
            } // of try
            catch (RepositoryException repExc) {
              if (isLoggingError()) {
                logError(repExc);
              }
            } // of catch
              
          } // of if null
          
        } // of if
      } // of if catalogId == null
      item.setCatalogId(catId);
    } // of if assignCatalog
    item.setCatalogRefId(catalogRefId);
    item.setCatalogKey(catalogKey);

    // When both quantities are given, the quantity with fraction wins and the integral one is not
    // stored. For example, 2 and 1.5 give an item of 1.5.
    if (pQuantityWithFraction > 0.0) {
      item.setQuantityWithFraction(pQuantityWithFraction);
    }
    else {
      item.setQuantity(pIntegralQuantity);
    }
    item.setPriceInfo(ipi);
    //--------------------------------------------------
    AuxiliaryData aux = item.getAuxiliaryData();
    // The product id stored in auxiliary data is the value that shouldMergeItems compares. The
    // site id stored below is compared there too.
    aux.setCatalogRef(catRef);
    aux.setProductId(productId);
    aux.setProductRef(prodRef);
    String sId = siteId;
    
    // A null siteId falls back to the current site from SiteContextManager, so copies and merges
    // see the site the item was created under.
    if (sId == null)
    {
      sId = SiteContextManager.getCurrentSiteId();
    } // sId == null
    
    aux.setSiteId(sId);
    
    return item;

  } // of createCommerceItem

  //---------------------------------------------
  /** 
   * Sets the sku on the commerce item, enforcing the product/sku relationship
   * if configured, and returns the sku reference that was looked up.
   */
  public Object setCommerceItemSku(CommerceItem pCommerceItem,
      String pSkuId)
    throws CommerceException 
  {
    try {
      AuxiliaryData aux = pCommerceItem.getAuxiliaryData();
      // The sku is looked up with the item's catalog key. Enforcement checks it against the
      // product already on the item, and the item is changed only after that check passes.
      Object sku = getSku(pSkuId, pCommerceItem.getCatalogKey());

      conditionallyEnforceProductSkuRelationship(pCommerceItem.getCatalogId(),
        aux.getProductId(), aux.getProductRef(), pSkuId, sku);

      // set the catalogRefId 
      pCommerceItem.setCatalogRefId(pSkuId);
      aux.setCatalogRef(sku);
      return sku;
    }
    catch(RepositoryException re){
      throw new CommerceException(re);
    }


  } // of setCommerceItemSku

  //---------------------------------------------
  public void setCommerceItemProductAndSku(CommerceItem pCommerceItem,
                                           String pProductId,
                                           String pSkuId)
    throws CommerceException 
  {
    try {
      AuxiliaryData aux = pCommerceItem.getAuxiliaryData();
      Object product = getProduct(pProductId, pCommerceItem.getCatalogKey());      

      // The product is stored before the sku is set, so setCommerceItemSku checks the new sku
      // against the new product. If that check throws, the item keeps the new product with its old
      // sku.
      aux.setProductRef(product);
      aux.setProductId(pProductId);

    } // of try
    catch(RepositoryException re){
      throw new CommerceException(re);
    }// of catch repository exeption
    setCommerceItemSku(pCommerceItem, pSkuId);


  } // of setCommerceItemProductAndSku method


  //---------------------------------------
  /** 
   * Looks up the sku, in the given catalog if a catalog key is given.
   */
  //---------------------------------------  
  public Object getSku(String pCatalogRefId, 
      String pCatalogKey)
    throws RepositoryException 
  {
    OrderTools tools = getOrderTools();
    CatalogTools ctools = tools.getCatalogTools();    
    Object res;    

    // A null key searches without a catalog key. Any other key limits the search to that catalog.
    if(pCatalogKey == null){
      res = ctools.findSKU(pCatalogRefId);
    }
    else {
      res = ctools.findSKU(pCatalogRefId, pCatalogKey);
    }

    return res;

  } // of getSku.
  //---------------------------------------
  /** 
   * Looks up the product, in the given catalog if a catalog key is given.
   */
  //---------------------------------------  
  public Object getProduct(String pProductId, 
                           String pCatalogKey)
    throws RepositoryException 
  {
    OrderTools tools = getOrderTools();
    CatalogTools ctools = tools.getCatalogTools();
    Object res;    
    
    if(pCatalogKey == null){
      res = ctools.findProduct(pProductId);
    }
    else {
      res = ctools.findProduct(pProductId, pCatalogKey);
    }    
    return res;
    
  } // of getProduct method


  //---------------------------------------
  /** 
   * Adds an item to the order. If the order already contains an item
   * that the new item should be merged with, the quantity of the
   * new item is added to that item and that item is returned. Otherwise
   * the item is added as a separate item.
  **/
  //-------------------------------------
  public CommerceItem addItemToOrder(Order order, CommerceItem pItem)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(order == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    //There must be an item to add.
    if(pItem == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    //---------------------------------------
    // See if we have the same item already,
    // if we do, increase the quantity.

    CommerceItem item = null;

    // On a match, the passed item is not added to the order and the existing item is returned with
    // its quantity raised. Callers should use the return value rather than pItem.
    item = findMatchingItem(order, pItem);
    //------------------------------------
    // If we found the item, then increase quantity 
    if(item != null){
      if(isLoggingDebug()){
        logDebug("addItemToOrder found matching item in cart. Old quantity=" + item.getQuantity() +
                 ", old quantityWithFraction=" + item.getQuantityWithFraction());
      }
      // For fractional/fractional combinations we sum the quantity with fraction.
      if(item.isFractional() && pItem.isFractional()) {
        // For example, two fractional items of 1.25 and 0.5 give 1.75. In the integral branch
        // below, 2 plus 3 gives 5.
        item.setQuantityWithFraction(NumberUtils.add(item.getQuantityWithFraction(), pItem.getQuantityWithFraction()).doubleValue());
      }
      else {
        // For all other combinations we sum the integral quantity.
        item.setQuantity(item.getQuantity() + pItem.getQuantity());
      }
      // shouldMergeItems has required equal site ids, so the order site moves to the site of the
      // item just added. No site compatibility check runs on the merge path, while
      // addAsSeparateItemToOrder runs one.
      updateOrderSite(order, item);
      return item;
    }
      
    //-------------------------------------
    // Otherwise, add the item as a separate one.
    else {
      if(isLoggingDebug()){
        logDebug("The item was not already there in the cart. Adding CommerceItem to the order class.");
      }
      return addAsSeparateItemToOrder(order, pItem);
    }

  } // of addItemToOrder method

  //---------------------------------------------
  /**
   * Finds the item in the order with the same catalogRefId that the given
   * item should be merged with.
   * 
   * @param pOrder The order with the items
   * @param pItem The item to add
   * @return the matching item, or null if there is none
   * @throws CommerceException 
   */
  public CommerceItem findMatchingItem(Order pOrder, 
                                       CommerceItem pItem)
    throws CommerceException
  {
    CommerceItem matchingItem = null;
    List<CommerceItem> items = null;

    try {

      // CommerceItemNotFoundException is how the order reports that no item has this sku id. It
      // leaves items null, and the method returns null instead of failing.
      items = pOrder.getCommerceItemsByCatalogRefId(pItem.getCatalogRefId());
      if (isLoggingDebug()) {
        logDebug("Trying to get commerce items by catalogRefId " + pItem.getCatalogRefId() + ", found " + items.size());
      }
    }
    catch(CommerceItemNotFoundException cinfe){
      if (isLoggingDebug()) {
        logDebug("Could not get commerce item, when matching item to order in CommerceItemManager");
      }
    }

    if (items != null) {
      // The first item that shouldMergeItems accepts is used. Later candidates are not examined.
      for (CommerceItem item : items) {
        if (shouldMergeItems(pOrder, item, pItem)) {
          matchingItem = item;
          break;
        }
      }
    }
    
    return matchingItem;
  } // of findMatchingItem
    //-------------------------------------

  protected void conditionallyEnforceProductSkuRelationship(String pCatalogId, 
      String pProductId, Object pProductRef, String pCatalogRefId, Object pCatalogRef)
    throws CommerceException
  {
    if (isEnforceProductSkuRelationship()) {
      if (!productContainsSku(pCatalogId, pProductId, pProductRef, pCatalogRefId, pCatalogRef)) {
        // pProductRef is not null here, since productContainsSku returns true for a null product.
        String productName = getProductDisplayName(pProductRef);
        String skuName = getSkuDisplayName(pCatalogRef);

        Object[] args = { pCatalogRefId, skuName, pProductId, productName };
        throw new CommerceException(ResourceUtils.getUserMsgResource("SkuNotChildOfProduct",
          MY_RESOURCE_NAME, sResourceBundle, args));
      } // of if
    }
  }
  
  //-------------------------------------
  /**
   * This method determines if two commerce items should be merged
   * 
   * @param pOrder The current order
   * @param pExistingItem The item in the order
   * @param pNewItem The item to be added
   * @return true if the items should be merged
   */
  protected boolean shouldMergeItems(Order pOrder, 
                                     CommerceItem pExistingItem, CommerceItem pNewItem) 
  {
   return shouldMergeItems(pExistingItem, pNewItem);
  } // of shouldMergeItems.
  
  
  //-------------------------------------
  /**
   * This method determines if two commerce items should be merged
   * 
   * @param pExistingItem The item in the order
   * @param pNewItem The item to be added
   * @return true if the items should be merged
   */
  protected boolean shouldMergeItems(CommerceItem pExistingItem, CommerceItem pNewItem) {
    // Check the concrete class.
    if(pExistingItem.getClass() != pNewItem.getClass()) {
      // Items of different concrete classes never merge, even with the same sku and product.
      return false;
    } // of if
    // Product ids and then site ids must match, and two nulls count as equal. For example, the
    // same product added from two different sites stays as two items.
    String existing_id = pExistingItem.getAuxiliaryData().getProductId();
    String new_id = pNewItem.getAuxiliaryData().getProductId();
    // product id should always be the same.
    if (existing_id == null) {
      if (new_id != null) {
        return false;
      } // of if
    } // of if
    else {
      if (!existing_id.equals(new_id)) {
        return false;
      } // of if
    } // of else
    
    // Check SiteId
    
    existing_id = pExistingItem.getAuxiliaryData().getSiteId();
    new_id = pNewItem.getAuxiliaryData().getSiteId();
    
    if (existing_id == null) 
    {
      if (new_id != null) 
      {
        return false;
      } // of if
    }
    else 
    {
      if (!existing_id.equals(new_id)) 
      {
        return false;
      } // of if
    } // of else
    
    // If it is a container check if they should be merged.
    if(pExistingItem instanceof CommerceItemContainer){
      // The cast of pNewItem holds because the class check above required the same class. With the
      // default shouldMergeItemContainers, container items are always added separately.
      boolean merge = shouldMergeItemContainers((CommerceItemContainer)pExistingItem,
                                                  (CommerceItemContainer)pNewItem);
      if(merge == false) return false;
    }// Done checking.
    return true;
  } // of shouldMergeItems

  //-------------------------------------
  /**
   * This method is used to determine if two commerce item containers should be merged.
   * 
   * @param pExistingItem The item in the order
   * @param pNewItem The item to be added.
   * @return false
   */
  protected boolean shouldMergeItemContainers(CommerceItemContainer pExistingItem,
                                              CommerceItemContainer pNewItem){    
    // Returning false keeps every container item, such as a configurable item, separate in the
    // order. A subclass can override this to compare sub-items.
    return false;
  } // of shouldMergeItemContainers method

  //---------------------------------------------
  /**
   * Checks that the two sites share the shopping cart.
   * 
   * @param pExistingSiteId  The id of the existing site
   * @param pNewSiteId  The id of the new site
   * @throws CommerceException if the sites do not share the shopping cart
   */
  protected void validateSiteCompatibility(String pExistingSiteId, String pNewSiteId) 
    throws CommerceException
  {
    // Both site ids are passed to doSitesShare under the "atg.ShoppingCart" id. A false result
    // throws IncompatibleSitesException with both ids in the message.
    if (!getSiteGroupManager().doSitesShare(pExistingSiteId, pNewSiteId, "atg.ShoppingCart"))
    {
      String[] msgArgs = {pExistingSiteId, pNewSiteId};
      throw new IncompatibleSitesException(ResourceUtils.getMsgResource("IncompatibleSitesForAddItem", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }
  }
  
  
  //---------------------------------------------
  /**
   * If the item has a siteId, sets the order creationSiteId to it when
   * that is null, and sets the order siteId to it.
   * 
   * @param pOrder
   * @param pItem
   */
  protected void updateOrderSite(Order pOrder, CommerceItem pItem)
  {
    String siteId = pItem.getAuxiliaryData().getSiteId();
    if (siteId != null)
    {
      // creationSiteId is set only by the first item that carries a site. siteId follows the site
      // of the most recently added or merged item.
      if (pOrder.getCreationSiteId() == null)
      {
        pOrder.setCreationSiteId(siteId);
      } // creationSiteId == null

      // Update the current order site.
      pOrder.setSiteId(siteId);
    }
  }
  
  
  //-----------------------------------------------------------------------
  /**
   * Add the new CommerceItem to the Order.
   * @return the added CommerceItem.
   * @throws CommerceException
   *
   */
  public CommerceItem addAsSeparateItemToOrder(Order pOrder, CommerceItem pItem) 
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    //There must be an item to add.
    if(pItem == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }

    // With validation on, an item needs a sku id or a product id, and either alone is enough. An
    // item with no sku id and no auxiliary data is also rejected.
    if (isValidateProductIdSkuIdForNull() && (pItem.getCatalogRefId() == null
        && (pItem.getAuxiliaryData() == null || (pItem.getAuxiliaryData() != null 
        && pItem.getAuxiliaryData().getProductId() == null)))) 
    {
      String msgArgs[] = {pItem.getId(), pOrder.getId()};
      throw new CommerceException(ResourceUtils.getUserMsgResource("NullSkuIdProductId", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }

    // Validate site compatibility. 
    validateSiteCompatibility(pOrder.getSiteId(), pItem.getAuxiliaryData().getSiteId());
    // Sites are validated before the item is added, so an incompatible item never enters the
    // order. The order site changes only after a successful add.
    try {
      pOrder.addCommerceItem(pItem);
    }
    catch(DuplicateCommerceItemException dcsie){
      String msgArgs[] = {pItem.getId(), pOrder.getId()};
      throw new CommerceException(ResourceUtils.getMsgResource("DuplicateItemIdDetected", MY_RESOURCE_NAME, sResourceBundle, msgArgs), dcsie);
    }
    
    // Update Site
    updateOrderSite(pOrder, pItem);
    
    return pItem;
  }

  //-----------------------------------------------------------------------
  /**
   * Remove the entire list of CommerceItems from the Order.
   * @throws CommerceException
   *
   */
  public void removeAllCommerceItemsFromOrder(Order pOrder) 
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }  
    List items = pOrder.getCommerceItems();
    // Each removal shrinks the list, so the first element is always taken.
    for(int i = 0; i < items.size();){
      CommerceItem ci = (CommerceItem) items.get(i);
      removeItemFromOrder(pOrder, ci.getId());
    } // of for
  } // of removeAllCommerceItemsFromOrder

  //-----------------------------------------------------------------------
  /**
   * Removes the CommerceItem with the specified id from the Order.
   * @param pOrder - The Order.
   * @param pCommerceItemId  - The id of the item to remove.
   * @throws CommerceException
   */
  public void removeItemFromOrder(Order pOrder, String pCommerceItemId)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pCommerceItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    // Relationships are removed first because removeAllRelationshipsFromCommerceItem finds the
    // item through the order. After removeCommerceItem the item could no longer be found there.
    removeAllRelationshipsFromCommerceItem(pOrder, pCommerceItemId);
    pOrder.removeCommerceItem(pCommerceItemId);
  }

  //-----------------------------------------------------------------------
  /**
   * Remove all ShippingGroup and PaymentGroup relationships from the CommerceItem
   * specified by its id.
   * @param pOrder - The Order.
   * @param pCommerceItemId - The id of the CommmerceItem.
   * @throws CommerceException
   */
  public void removeAllRelationshipsFromCommerceItem(Order pOrder, String pCommerceItemId)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pCommerceItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }

    // Get entire commerce item
    CommerceItem item = pOrder.getCommerceItem(pCommerceItemId);

    //-----------------------------------------------
    // Remove shipping group relationship.
    // First get rid of HandlingInstructions.
    if(pOrder.getShippingGroupCount() == 1){
      // With a single shipping group, handling instructions for the item are cleared from that
      // group whether or not the item is related to it. Otherwise only the groups the item is
      // related to are cleared. This must come before the relationship removal below, because the
      // else branch reads the item's relationships.
      ShippingGroup sg = (ShippingGroup) pOrder.getShippingGroups().get(0);
      getHandlingInstructionManager().removeHandlingInstructionsFromShippingGroup
        (pOrder, sg.getId(), pCommerceItemId);
    }
    else {
      // Remove the handling instructions from each shipping group of the item.
      List rels = item.getShippingGroupRelationships();
      for(Iterator iter = rels.iterator(); iter.hasNext(); ){
        ShippingGroupRelationship sgRel = (ShippingGroupRelationship) iter.next();
        getHandlingInstructionManager().removeHandlingInstructionsFromShippingGroup
          (pOrder, sgRel.getShippingGroup().getId(), pCommerceItemId);            
      }
    }
      //----------------------
      // Proceed if there were any.
      if(item.getShippingGroupRelationshipCount() > 0){
        ShippingGroupCommerceItemRelationship rel = null;
        // Make a copy since we are removing them from the
        // real list as we go.  This causes trouble if we
        // iterate over the real list.
        ArrayList sgRels = new ArrayList(item.getShippingGroupRelationships());
        for(Iterator iter = sgRels.iterator(); iter.hasNext(); ){
          rel = (ShippingGroupCommerceItemRelationship) iter.next();
          try {
            // Remove from the shipping group.
            rel.getShippingGroup().removeCommerceItemRelationship(rel.getId());
            // Remove from the item.
            rel.getCommerceItem().removeShippingGroupRelationship(rel.getId());
          }
          catch(RelationshipNotFoundException rnf){
            // Failing on either side throws before pOrder.removeRelationship. Relationships
            // already processed in earlier iterations stay removed.
            String msgArgs[] = { pCommerceItemId, rel.getShippingGroup().getId() };
            throw new ObjectRemovalException(ResourceUtils.getMsgResource("UnableToRemoveItemFromShippingGroup", MY_RESOURCE_NAME, 
                                                                          sResourceBundle, msgArgs), rnf);


          }
          // Now remove the relationship from the order.
          pOrder.removeRelationship(rel.getId());
        } // for
        
      } // if ShippingGroupRelationshipCount > 0

      //-----------------------------------------------
      // Remove payment group relationships.
      if(item.getPaymentGroupRelationshipCount() > 0){
        PaymentGroupCommerceItemRelationship rel = null;
        // Make a copy since we are removing them from the
        // real list as we go.  This causes trouble if we
        // iterate over the real list.
        ArrayList pgRels = new ArrayList(item.getPaymentGroupRelationships());
        for(Iterator iter = pgRels.iterator(); iter.hasNext(); ){
          rel = (PaymentGroupCommerceItemRelationship) iter.next();
          try {
            // Remove from the payment group.
            rel.getPaymentGroup().removeCommerceItemRelationship(rel.getId());
            // Remove from the item.
            rel.getCommerceItem().removePaymentGroupRelationship(rel.getId());
          }
          catch(RelationshipNotFoundException rnf){
            String msgArgs[] = { pCommerceItemId, rel.getPaymentGroup().getId() };
            throw new ObjectRemovalException(ResourceUtils.getMsgResource("UnableToRemoveItemFromPaymentGroup", MY_RESOURCE_NAME, 
                                                                          sResourceBundle, msgArgs), rnf);
          }
          // Now remove the relationship from the order.
          pOrder.removeRelationship(rel.getId());
        } // for
        
      } // if PaymentGroupRelationshipCount > 0

    } // of removeAllRelationshipsFromCommerceItem

  //---------------------------------------------
  /**
   * Gets a list of all CommerceItemRelationships for the Order.
   * @param pOrder - The Order.
   * @return A List containing all CommerceItemRelationships for the Order.
   * @throws CommerceException for invalid parameters
   */
  public List getAllCommerceItemRelationships(Order pOrder)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    List allRels = pOrder.getRelationships();
    // The list is sized for every relationship in the order, which is an upper bound. Each entry
    // is whatever pOrder.getRelationship returns for that id.
    List ciRels = new ArrayList(pOrder.getRelationshipCount());
    Iterator iter = allRels.iterator();
    while(iter.hasNext()){
      Relationship rel = (Relationship) iter.next();
      // See if we should add it to the list.
      if(rel instanceof CommerceItemRelationship){
        ciRels.add(pOrder.getRelationship(rel.getId()));
      }
    }
    return ciRels;
  }

  //---------------------------------------------
  /**
   * Gets a list of all CommerceItems related to the ShippingGroup.
   * @param pShippingGroup - The ShippingGroup.
   * @return A List containing the CommerceItems of all CommerceItemRelationships for the ShippingGroup.
   * @throws CommerceException for invalid parameters
   */
  public List getCommerceItemsFromShippingGroup(ShippingGroup pShippingGroup)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pShippingGroup == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    // A new list is returned, so adding to or removing from it leaves the group's relationships
    // alone. An item appears once for each relationship that refers to it.
    ArrayList items = new ArrayList(pShippingGroup.getCommerceItemRelationshipCount());
    Iterator iter = pShippingGroup.getCommerceItemRelationships().iterator();
    CommerceItemRelationship rel = null;
    while(iter.hasNext()){
      rel = (CommerceItemRelationship) iter.next();
      items.add(rel.getCommerceItem());
    }
    return items;
  }

  //---------------------------------------------
  /**
   * Gets a list of all CommerceItems related to the PaymentGroup.
   * @param pPaymentGroup - The PaymentGroup.
   * @return A List containing the CommerceItems of all CommerceItemRelationships for the PaymentGroup.
   * @throws CommerceException for invalid parameters
   */
  public List getCommerceItemsFromPaymentGroup(PaymentGroup pPaymentGroup)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pPaymentGroup == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    ArrayList items = new ArrayList(pPaymentGroup.getCommerceItemRelationshipCount());
    Iterator iter = pPaymentGroup.getCommerceItemRelationships().iterator();
    CommerceItemRelationship rel = null;
    while(iter.hasNext()){
      rel = (CommerceItemRelationship) iter.next();
      items.add(rel.getCommerceItem());
    }
    return items;
  }

  //---------------------------------------------
  /**
   * Gets the total quantity for the CommerceItem minus the total quantity assigned to any ShippingGroup.
   * @param pItem - The CommerceItem.
   * @return The difference in quantities between the CommerceItem and all ShippingGroups which currently
   * reference that CommerceItem, or 0 if a shipping-quantity-remaining relationship exists.
   */
  public long getUnassignedQuantityForCommerceItem(CommerceItem pItem)
  {
    // Example: an item of 10 with type-100 relationships of 3 and 4 has 3 unassigned. Any type-101
    // relationship returns 0, whatever was subtracted before it. If the relationships hold more
    // than the item, the result is negative.
    long unassignedQty = pItem.getQuantity();
    
    Iterator iter = pItem.getShippingGroupRelationships().iterator();
    while(iter.hasNext()){
      ShippingGroupCommerceItemRelationship sgCiRel = 
        (ShippingGroupCommerceItemRelationship) iter.next();
      if((sgCiRel.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITY)){
        unassignedQty -= sgCiRel.getQuantity();
      }
      else if(sgCiRel.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING){
        return 0;
      }
    } // of while loop.
    return unassignedQty;
  } // of getUnassignedQuantityForCommerceItem
  
  /**
   * Gets the total quantity with a fractional component for the CommerceItem minus the total quantity 
   * with a fractional component assigned to any ShippingGroup.
   * @param pItem - The CommerceItem.
   * @return The difference in quantities between the CommerceItem and all ShippingGroups which currently
   * reference that CommerceItem, or 0 if a shipping-quantity-remaining relationship exists.
   */
  public double getUnassignedQuantityWithFractionForCommerceItem(CommerceItem pItem)
  {
    // BigDecimal built from Double.toString subtracts the decimal values exactly. For example, 1.1
    // minus 0.3 gives 0.8 rather than a value carrying binary rounding error. The result is
    // converted back to double only at the end.
    BigDecimal unassignedQty = new BigDecimal(Double.toString(pItem.getQuantityDerivedAsFloatingPoint()));
    
    Iterator iter = pItem.getShippingGroupRelationships().iterator();
    while(iter.hasNext()){
      ShippingGroupCommerceItemRelationship sgCiRel =
        (ShippingGroupCommerceItemRelationship) iter.next();
      if((sgCiRel.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITY)){
        unassignedQty = unassignedQty.subtract(new BigDecimal(Double.toString(sgCiRel.getQuantityDerivedAsFloatingPoint())));
      } else if (sgCiRel.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING){
        return 0;
      }
    } // of while loop
    
    return unassignedQty.doubleValue();
    
  } // of getUnassignedQuantityWithFractionForCommerceItem
    
  //---------------------------------------------
  /**
   * Adds the specified amount from the CommerceItem to the PaymentGroup.
   *
   * @param pOrder - The Order.
   * @param pCommerceItemId - The id of a CommerceItem in the Order.
   * @param pPaymentGroupId - The id of a PaymentGroup in the Order.
   * @param pAmount - The amount of the item to add to the PaymentGroup.
   * @throws CommerceException for invalid parameters
   */
  public void addItemAmountToPaymentGroup(Order pOrder, 
                                          String pCommerceItemId, 
                                          String pPaymentGroupId,
                                          double pAmount)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pCommerceItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pPaymentGroupId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    // A zero amount is accepted, and it creates or keeps a relationship without adding anything.
    // removeItemAmountFromPaymentGroup rejects zero.
    if(pAmount < 0){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidAmountParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }

    PaymentGroupCommerceItemRelationship rel = null;
    // Get existing relationship between PG and CI.
    boolean exists = true;
    try {
      rel = getPaymentGroupManager().
        getPaymentGroupCommerceItemRelationship(pOrder, pCommerceItemId, pPaymentGroupId);
    }
    catch(RelationshipNotFoundException rfne){
      exists = false;
    }
    // If it already exists, check its type and add the amount.
    if(exists){
      // Only a type-200 relationship can take an amount. A type-203 relationship for the same pair
      // makes this throw rather than change type. For example, an existing 10.0 plus 5.0 gives
      // 15.0.
      if(rel.getRelationshipType() != 200){
        throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",MY_RESOURCE_NAME,
                                                                    sResourceBundle));
      }
      rel.setAmount(rel.getAmount() + pAmount);
    }
    // Otherwise create it and set the amount.
    else {
      // The new relationship gets its type before initializeRelationship links it to the payment
      // group and item. The amount is set last.
      rel = (PaymentGroupCommerceItemRelationship)
        getOrderTools().createRelationship("paymentGroupCommerceItem");
      rel.setRelationshipType(RelationshipTypes.PAYMENTAMOUNT);
      getOrderTools().initializeRelationship(pOrder, rel,
                                             pPaymentGroupId,
                                             pCommerceItemId);
      rel.setAmount(pAmount);
    }
  } // addItemAmountToPaymentGroup

  //---------------------------------------------
  /**
   * Adds the remaining amount of the CommerceItem to the PaymentGroup.
   * The remaining amount is defined as the total amount minus the
   * amount added to all PaymentGroups from that CommerceItem.
   *
   * @param pOrder - The Order.
   * @param pCommerceItemId - The id of a CommerceItem in the Order.
   * @param pPaymentGroupId - The id of a PaymentGroup in the Order.
   * @throws CommerceException for invalid parameters
   */
  public void addRemainingItemAmountToPaymentGroup(Order pOrder, 
                                                   String pCommerceItemId, 
                                                   String pPaymentGroupId)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pCommerceItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pPaymentGroupId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    PaymentGroupCommerceItemRelationship rel = null;
    boolean exists = true;
    // Get existing relationship between PG and CI.
    try {
      rel = getPaymentGroupManager().
        getPaymentGroupCommerceItemRelationship(pOrder, pCommerceItemId, pPaymentGroupId);
    }
    catch(RelationshipNotFoundException rfne){
      exists = false;
    }
    // If it already exists, it must already be of the remaining type.
    if(exists){
      // Calling this again for the same pair does nothing. A type-200 relationship for the pair
      // makes it throw.
      if(rel.getRelationshipType() != 203){
        throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",MY_RESOURCE_NAME,
                                                                    sResourceBundle));
      }
    }
    // Otherwise create it.
    else {
      rel = (PaymentGroupCommerceItemRelationship)
        getOrderTools().createRelationship("paymentGroupCommerceItem");
      rel.setRelationshipType(RelationshipTypes.PAYMENTAMOUNTREMAINING);
      getOrderTools().initializeRelationship(pOrder, rel,
                                             pPaymentGroupId,
                                             pCommerceItemId);
    }
  } // addRemainingItemAmountToPaymentGroup
        
  //---------------------------------------------
  /**
   * Adds the specified quantity from the CommerceItem to the ShippingGroup.
   *
   * @param pOrder - The Order.
   * @param pCommerceItemId - The id of a CommerceItem in the Order.
   * @param pShippingGroupId - The id of a ShippingGroup in the Order.
   * @param pQuantity - The quantity of the item to add to the ShippingGroup.
   * @throws CommerceException for invalid parameters
   */
  public void addItemQuantityToShippingGroup(Order pOrder, 
                                      String pCommerceItemId, 
                                      String pShippingGroupId,
                                      long pQuantity)
    throws CommerceException
  {
    addItemQuantityToShippingGroupInternal(pOrder, pCommerceItemId, pShippingGroupId,
                                           pQuantity, 0.0, true);
  }

  
  //-------------------------------------
  public void addItemQuantityToShippingGroup(Order pOrder, 
                                             String pCommerceItemId, 
                                             String pShippingGroupId,
                                             double pQuantityWithFraction)
    throws CommerceException
  {
    addItemQuantityToShippingGroupInternal(pOrder, pCommerceItemId, pShippingGroupId,
                                           0, pQuantityWithFraction, true);
  }

  
  //-------------------------------------
  public void addItemQuantityToShippingGroup(Order pOrder, 
                                             String pCommerceItemId, 
                                             String pShippingGroupId,
                                             long pQuantity,
                                             double pQuantityWithFraction)
    throws CommerceException
  {
    addItemQuantityToShippingGroupInternal(pOrder, pCommerceItemId, pShippingGroupId,
                                           pQuantity, pQuantityWithFraction, true);
  }

  
  //---------------------------------------------
  /**
   * Adds the specified quantity from the CommerceItem to the ShippingGroup.
   * @param pOrder - The Order.
   * @param pCommerceItemId - The id of a CommerceItem in the Order.
   * @param pShippingGroupId - The id of a ShippingGroup in the Order.
   * @param pQuantity - The quantity of the item to add to the ShippingGroup.
   * @param pValidateQuantity - Whether the quantity is validated.
   * @return the created or updated ShippingGroupCommerceItemRelationship.
   * @throws CommerceException for invalid parameters
   */
  public ShippingGroupCommerceItemRelationship addItemQuantityToShippingGroup(Order pOrder, 
                                      String pCommerceItemId, 
                                      String pShippingGroupId,
                                      long pQuantity,
                                      boolean pValidateQuantity)
    throws CommerceException
  {
    return addItemQuantityToShippingGroup(pOrder, pCommerceItemId, pShippingGroupId,
                                          pQuantity, 0.0, pValidateQuantity);
  }
  

  //-------------------------------------
  public ShippingGroupCommerceItemRelationship addItemQuantityToShippingGroup(Order pOrder, 
                                      String pCommerceItemId, 
                                      String pShippingGroupId,
                                      double pQuantityWithFraction,
                                      boolean pValidateQuantity)
    throws CommerceException
  {
    return addItemQuantityToShippingGroup(pOrder, pCommerceItemId, pShippingGroupId,
                                          0, pQuantityWithFraction, pValidateQuantity);
  }
  

  //-------------------------------------
  public ShippingGroupCommerceItemRelationship addItemQuantityToShippingGroup(Order pOrder, 
                                      String pCommerceItemId, 
                                      String pShippingGroupId,
                                      long pQuantity,
                                      double pQuantityWithFraction,
                                      boolean pValidateQuantity)
    throws CommerceException
  {
    return addItemQuantityToShippingGroupInternal(pOrder, pCommerceItemId, pShippingGroupId,
                                                  pQuantity, pQuantityWithFraction, pValidateQuantity);
  }
  

  //-------------------------------------
  ShippingGroupCommerceItemRelationship addItemQuantityToShippingGroupInternal(Order pOrder,
                                                                               String pCommerceItemId, 
                                                                               String pShippingGroupId,
                                                                               long pQuantity,
                                                                               boolean pValidateQuantity)
    throws CommerceException
  {
    return addItemQuantityToShippingGroupInternal(pOrder, pCommerceItemId, pShippingGroupId,
                                                  pQuantity, 0.0, pValidateQuantity);
  }
  

  //-------------------------------------
  ShippingGroupCommerceItemRelationship addItemQuantityToShippingGroupInternal(Order pOrder,
                                                                               String pCommerceItemId, 
                                                                               String pShippingGroupId,
                                                                               double pQuantityWithFraction,
                                                                               boolean pValidateQuantity)
    throws CommerceException
  {
    return addItemQuantityToShippingGroupInternal(pOrder, pCommerceItemId, pShippingGroupId,
                                                  0, pQuantityWithFraction, pValidateQuantity);
  }
  

  //-------------------------------------
  ShippingGroupCommerceItemRelationship addItemQuantityToShippingGroupInternal(Order pOrder, 
                                                                               String pCommerceItemId, 
                                                                               String pShippingGroupId,
                                                                               long pQuantity,
                                                                               double pQuantityWithFraction,
                                                                               boolean pValidateQuantity)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pCommerceItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pShippingGroupId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    // With validation off, zero or negative quantities pass and are added as given.
    if (pValidateQuantity && (pQuantity <= 0) && (pQuantityWithFraction <= 0.0)){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    ShippingGroupCommerceItemRelationship rel = null;
    // Retrieve CommerceItem
    CommerceItem item = pOrder.getCommerceItem(pCommerceItemId);
    // Get existing relationship between SG and CI.
    boolean exists = true;
    try {
      rel = getShippingGroupManager().
        getShippingGroupCommerceItemRelationship(pOrder, pCommerceItemId, pShippingGroupId);
    }
    catch(RelationshipNotFoundException rfne){
      exists = false;
    }
    
    if (item.isFractional()) {
      if (pValidateQuantity) {
        // For a fractional item the limit is the unassigned fractional quantity. When nothing is
        // unassigned, which includes the case of any type-101 relationship, the limit comes from
        // ShippingGroupManager's remaining quantity instead.
        double unassignedQty = getUnassignedQuantityWithFractionForCommerceItem(item);
        if (unassignedQty == 0.0) {
          unassignedQty = getShippingGroupManager().getRemainingQuantityWithFractionForShippingGroup(item);
        } // of if qty == 0
        
        // A result of 1 from compareTo is treated as too big, so a request equal to the limit
        // passes.
        if (NumberUtils.compareTo(pQuantityWithFraction, unassignedQty) == 1) {
          throw new InvalidParameterException(ResourceUtils.getMsgResource("QuantityTooBig", MY_RESOURCE_NAME, 
                                                                           sResourceBundle));
        } // of if
      } // of if validate quantity
    } // of if fractional
    else {
      if (pValidateQuantity) {
        // Example: an item of 10 with a type-100 relationship of 6 has 4 unassigned, so asking for
        // 5 throws and asking for 4 passes.
        long unassignedQty = getUnassignedQuantityForCommerceItem(item);
        if (unassignedQty == 0) {
          unassignedQty = getShippingGroupManager().getRemainingQuantityForShippingGroup(item);
        } // of if qty == 0
        
        if (pQuantity > unassignedQty) {
          throw new InvalidParameterException(ResourceUtils.getMsgResource("QuantityTooBig", MY_RESOURCE_NAME, 
                                                                           sResourceBundle));
        } // of if
      } // of if validate quantity
    } // of else
  
    // If it already exists, check its type and add the quantity.
    if(exists){
      // The quantity check above runs before this type check. A type-101 relationship for the same
      // group therefore fails here even when the quantity was valid. Both the integral and the
      // fractional parts are added, for example 2 plus 3 gives 5.
      if(rel.getRelationshipType() != 100){
        throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",MY_RESOURCE_NAME,
                                                                    sResourceBundle));
      }
      rel.setQuantity(rel.getQuantity() + pQuantity);
      rel.setQuantityWithFraction(NumberUtils.add(rel.getQuantityWithFraction(),pQuantityWithFraction).doubleValue());
    }
    // Otherwise create it and set the quantity.
    else {
      rel = (ShippingGroupCommerceItemRelationship)
        getOrderTools().createRelationship("shippingGroupCommerceItem");
      // A new relationship is always type 100 and starts with exactly the requested quantities.
      rel.setRelationshipType(RelationshipTypes.SHIPPINGQUANTITY);
      getOrderTools().initializeRelationship(pOrder, rel,
                                             pShippingGroupId,
                                             pCommerceItemId);
      rel.setQuantity(pQuantity);
      rel.setQuantityWithFraction(pQuantityWithFraction);
    }
    return rel;
  } // addItemQuantityToShippingGroupInternal


  //---------------------------------------------
  /**
   * Adds the remaining amount of the CommerceItem to the ShippingGroup.
   * The remaining amount is defined as the total amount minus the
   * amount added to all ShippingGroups from that CommerceItem.
   *
   * @param pOrder - The Order.
   * @param pCommerceItemId - The id of a CommerceItem in the Order.
   * @param pShippingGroupId - The id of a ShippingGroup in the Order.
   * @throws CommerceException for invalid parameters
   */
  public void addRemainingItemQuantityToShippingGroup(Order pOrder, 
                                                      String pCommerceItemId, 
                                                      String pShippingGroupId)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pCommerceItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pShippingGroupId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    
    ShippingGroupCommerceItemRelationship rel = null;
    boolean exists = true;
    // Get existing relationship between SG and CI.
    try {
      rel = getShippingGroupManager().
        getShippingGroupCommerceItemRelationship(pOrder, pCommerceItemId, pShippingGroupId);
    }
    catch(RelationshipNotFoundException rfne){
      exists = false;
    }
    // If it already exists, it must already be of the remaining type.
    if(exists){
      // Calling this again for the same pair does nothing. A type-100 relationship for the pair
      // makes it throw.
      if(rel.getRelationshipType() != 101){
        throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",MY_RESOURCE_NAME,
                                                                    sResourceBundle));
      }
    }
    // Otherwise create it.
    else {
      rel = (ShippingGroupCommerceItemRelationship)
        getOrderTools().createRelationship("shippingGroupCommerceItem");
      rel.setRelationshipType(RelationshipTypes.SHIPPINGQUANTITYREMAINING);
      getOrderTools().initializeRelationship(pOrder, rel,
                                             pShippingGroupId,
                                             pCommerceItemId);
    }
  } // addRemainingItemQuantityToShippingGroup

  //---------------------------------------------
  /**
   * Move the ShippingGroupCommerceItemRelationship from the source
   * shipping group to the target shipping group.
   * The relationship and the two shipping groups must all be
   * contained within the specified Order.
   * 
   * The move is done by setting the relationship's shipping group
   * to the target shipping group and removing the relationship from
   * the source shipping group.
   * 
   * @param pOrder - The Order to which the Relationship refers.
   * @param pShipItemRel - The ShippingGroupCommerceItemRelationship to move.
   * @param pSourceShippingGroup - The ShippingGroup from which we are moving the Relationship.
   * @param pTargetShippingGroup - The ShippingGroup to which we are moving the Relationship.
   * @throws CommerceException
   */
  void moveItemFromShippingGroupInternal(Order pOrder, 
      ShippingGroupCommerceItemRelationship pShipItemRel, 
      ShippingGroup pSourceShippingGroup, ShippingGroup pTargetShippingGroup)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    }
    if(pShipItemRel == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidRelationshipParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    }
    if(pSourceShippingGroup == null){
      throw new  InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    }
    if(pTargetShippingGroup == null){
      throw new  InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    }

    // Set the relationship to point to the target shipping group.
    pShipItemRel.setShippingGroup(pTargetShippingGroup);
    
    // Remove the relationship from the source shipping group.
    pSourceShippingGroup.removeCommerceItemRelationship(pShipItemRel.getId());
    
  } // moveItemFromShippingGroupInternal

  //---------------------------------------------
  /**
   * Removes the specified quantity of the item from the ShippingGroup.
   * If this reduces the shipping quantity of the item to zero or less,
   * then the ShippingGroupCommerceItemRelationship will be removed
   * from the order.
   *
   * @param pOrder - The Order.
   * @param pCommerceItemId - The id of a CommerceItem in the Order.
   * @param pShippingGroupId - The id of a ShippingGroup in the Order.
   * @param pQuantity - The quantity of the item to remove from the ShippingGroup.
   * @throws CommerceException for invalid parameters
   */
  public void removeItemQuantityFromShippingGroup(Order pOrder, 
                                           String pCommerceItemId, 
                                           String pShippingGroupId,
                                           long pQuantity)
    throws CommerceException  
  {
    removeItemQuantityFromShippingGroup(pOrder, pCommerceItemId, pShippingGroupId, pQuantity, 0.0);
  }
  
  
  //-------------------------------------
  public void removeItemQuantityFromShippingGroup(Order pOrder, 
                                           String pCommerceItemId, 
                                           String pShippingGroupId,
                                           double pQuantityWithFraction)
    throws CommerceException  
  {
    removeItemQuantityFromShippingGroup(pOrder, pCommerceItemId, pShippingGroupId, 0, pQuantityWithFraction);
  }
  
  
  //-------------------------------------
  public void removeItemQuantityFromShippingGroup(Order pOrder, 
                                                  String pCommerceItemId, 
                                                  String pShippingGroupId,
                                                  long pQuantity,
                                                  double pQuantityWithFraction)
    throws CommerceException  
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pCommerceItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pShippingGroupId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if( (pQuantity <= 0) && (pQuantityWithFraction <= 0.0) ){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    // A null result is reported as a missing relationship, labelled with the shipping quantity
    // type.
    ShippingGroupCommerceItemRelationship sgCiRel = 
      getShippingGroupManager().
      getShippingGroupCommerceItemRelationship(pOrder, pCommerceItemId, pShippingGroupId);
    if(sgCiRel == null){
      String msgArgs[] = {"SHIPPINGQUANTITY", pCommerceItemId, pShippingGroupId};
      throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("ShippingRelNotFound", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }
    
    // newQuantity takes its boxed type from the branch that sets it: the fractional branch stores
    // a Double and the integral branch a Long. The instanceof Double test below depends on that to
    // choose the setter. The initial 0 is always overwritten. For example, a relationship of 5
    // minus 2 stores a Long 3 through setQuantity.
    Number newQuantity = 0;
    // The relationship's own fractional flag decides which argument counts. A fractional
    // relationship subtracts only pQuantityWithFraction and an integral one subtracts only
    // pQuantity, so the other argument is ignored.
    if (sgCiRel.isFractional()) {
      newQuantity = NumberUtils.subtract(sgCiRel.getQuantityWithFraction(), pQuantityWithFraction).doubleValue();
    }
    else {
      newQuantity = sgCiRel.getQuantity() - pQuantity;
    }
    // A result of zero or less removes the whole relationship instead of storing the value, for
    // example 5 minus 5 or 5 minus 7. Removal goes through removeItemFromShippingGroupInternal,
    // which throws while the item still has handling instructions in this shipping group.
    if (newQuantity.doubleValue() <= 0.0) {
      removeItemFromShippingGroupInternal(pOrder, sgCiRel);
    }
    else {
      if (newQuantity instanceof Double){
        sgCiRel.setQuantityWithFraction(newQuantity.doubleValue());
      }
      else {
        sgCiRel.setQuantity(newQuantity.longValue());
      }
    }
  } // removeItemQuantityFromShippingGroup

  //---------------------------------------------
  /**
   * Removes the entire quantity of the item from the ShippingGroup.
   * The ShippingGroupCommerceItemRelationship must have a type of
   * SHIPPINGQUANTITYREMAINING or a RelationshipNotFoundException will be thrown.
   *
   * @param pOrder - The Order.
   * @param pCommerceItemId - The id of the CommerceItem in the Order.
   * @param pShippingGroupId - The id of the ShippingGroup in the Order.
   * @throws CommerceException for invalid parameters
   */
  public void removeRemainingItemQuantityFromShippingGroup(Order pOrder,
                                                           String pCommerceItemId,
                                                           String pShippingGroupId)
    throws CommerceException  
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pCommerceItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pShippingGroupId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    ShippingGroupCommerceItemRelationship sgCiRel = 
      getShippingGroupManager().
      getShippingGroupCommerceItemRelationship(pOrder, pCommerceItemId, pShippingGroupId);
    // Only a type-101 relationship is accepted. The whole relationship is removed, whatever its
    // quantity.
    if(sgCiRel.getRelationshipType() != 101){
      String msgArgs[] = {"SHIPPINGQUANTITYREMAINING", pCommerceItemId, pShippingGroupId};
      throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("ShippingRelNotFound", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }
    removeItemFromShippingGroupInternal(pOrder, sgCiRel);
  } // removeRemainingItemQuantityFromShippingGroup
  
  //---------------------------------------------
  /**
   * This is an internal / helper method
   * Removes the ShippingGroupCommerceItemRelationship from the order.
   * @param pOrder - The Order.
   * @param pRel - The ShippingGroupCommerceItemRelationship to be removed.
   * @throws CommerceException if handling instructions are attached or the removal fails
   */
  void removeItemFromShippingGroupInternal(Order pOrder,
                                           ShippingGroupCommerceItemRelationship pRel)
    throws CommerceException
  {
    // Make sure that we don't have any handling instructions attached.
    List hi = getHandlingInstructionManager().
      getHandlingInstructionsForCommerceItem(pRel.getShippingGroup(), pRel.getCommerceItem().getId());
    // Any handling instruction for the item in this group blocks removal. Callers that drop a
    // whole relationship clear the instructions first, as removeEntireRelationshipQuantity does.
    if(hi.size() > 0){
      throw new ObjectRemovalException(
         ResourceUtils.getMsgResource("ShippingGroupContainsHandlingInstrs",
                                      MY_RESOURCE_NAME, sResourceBundle));
    }
    
    // The group side is removed before the item side. If either reports the relationship missing,
    // ObjectRemovalException is thrown and the order keeps the relationship.
    try {
      pRel.getShippingGroup().removeCommerceItemRelationship(pRel.getId());
      pRel.getCommerceItem().removeShippingGroupRelationship(pRel.getId());
    }
    catch(RelationshipNotFoundException rnf){
      String msgArgs[] = { pRel.getCommerceItem().getId(), pRel.getShippingGroup().getId() };
      throw new ObjectRemovalException(ResourceUtils.getMsgResource("UnableToRemoveItemFromShippingGroup", MY_RESOURCE_NAME, 
                                                                    sResourceBundle, msgArgs), rnf);
      
      
    }
    //------------------------------------------------------------------
    // Now remove the relationship from the order.
    pOrder.removeRelationship(pRel.getId());
    
  } // removeItemFromShippingGroupInternal method
    
  //---------------------------------------------
  /**
   * Removes the specified amount of the item from the PaymentGroup.
   * If this reduces the payment amount of the item to zero or less,
   * then the PaymentGroupCommerceItemRelationship will be removed
   * from the order.  If the relationship does not have a type of
   * PAYMENTAMOUNT, a RelationshipNotFoundException will be thrown.
   *
   * @param pOrder - The Order.
   * @param pCommerceItemId - The id of the CommerceItem in the Order.
   * @param pPaymentGroupId - The id of the PaymentGroup in the Order.
   * @param pAmount - The amount to remove.
   * @throws CommerceException for invalid parameters
   */
  public void removeItemAmountFromPaymentGroup(Order pOrder, 
                                          String pCommerceItemId, 
                                          String pPaymentGroupId,
                                          double pAmount)
    throws CommerceException
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pCommerceItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pPaymentGroupId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    // Zero is rejected here, while addItemAmountToPaymentGroup accepts it.
    if(pAmount <= 0){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidAmountParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }

    PaymentGroupCommerceItemRelationship pgCiRel = 
      getPaymentGroupManager().
      getPaymentGroupCommerceItemRelationship(pOrder, pCommerceItemId, pPaymentGroupId);
    if(pgCiRel.getRelationshipType() != 200){
      String msgArgs[] = {"PAYMENTAMOUNT", pCommerceItemId, pPaymentGroupId};
      throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("PaymentRelNotFound", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }
    // Plain double arithmetic is used. For example, 20.0 minus 5.0 keeps the relationship at 15.0,
    // while 20.0 minus 25.0 removes it.
    double newAmt = pgCiRel.getAmount() - pAmount;
    if(newAmt <= 0){
      removeItemFromPaymentGroupInternal(pOrder, pgCiRel);
    }
    else {
      pgCiRel.setAmount(newAmt);
    }
  } // removeItemAmountFromPaymentGroup

  //---------------------------------------------
  /**
   * Removes the entire amount of the item from the PaymentGroup.
   * The PaymentGroupCommerceItemRelationship must have a type of
   * PAYMENTAMOUNTREMAINING or a RelationshipNotFoundException will be thrown.
   *
   * @param pOrder - The Order.
   * @param pCommerceItemId - The id of the CommerceItem in the Order.
   * @param pPaymentGroupId - The id of the PaymentGroup in the Order.
   * @throws CommerceException for invalid parameters
   */
  public void removeRemainingItemAmountFromPaymentGroup(Order pOrder,
                                                        String pCommerceItemId,
                                                        String pPaymentGroupId)
    throws CommerceException  
  {
    //
    // Check parameters first thing.
    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pCommerceItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    if(pPaymentGroupId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupIdParameter", MY_RESOURCE_NAME, 
                                                                       sResourceBundle));
    }
    PaymentGroupCommerceItemRelationship pgCiRel = 
      getPaymentGroupManager().
      getPaymentGroupCommerceItemRelationship(pOrder, pCommerceItemId, pPaymentGroupId);
    // Only a type-203 relationship is accepted, and it is removed whole.
    if(pgCiRel.getRelationshipType() != 203){
      String msgArgs[] = {"PAYMENTAMOUNTREMAINING", pCommerceItemId, pPaymentGroupId};
      throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("PaymentRelNotFound", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }
    removeItemFromPaymentGroupInternal(pOrder, pgCiRel);
  } // removeRemainingItemAmountFromPaymentGroup
  
  //---------------------------------------------
  /**
   * This is an internal / helper method
   * Removes the PaymentGroupCommerceItemRelationship from the order.
   * @param pOrder - The Order.
   * @param pRel - The PaymentGroupCommerceItemRelationship to be removed.
   * @throws CommerceException if the removal fails
   */
  void removeItemFromPaymentGroupInternal(Order pOrder,
                                          PaymentGroupCommerceItemRelationship pRel)
    throws CommerceException
  {
    try {
      // As with shipping groups, a missing side throws before the order's relationship is removed.
      pRel.getPaymentGroup().removeCommerceItemRelationship(pRel.getId());
      pRel.getCommerceItem().removePaymentGroupRelationship(pRel.getId());
    }
    catch(RelationshipNotFoundException rnf){
      String msgArgs[] = { pRel.getCommerceItem().getId(), pRel.getPaymentGroup().getId() };
      throw new ObjectRemovalException(ResourceUtils.getMsgResource("UnableToRemoveItemFromPaymentGroup", MY_RESOURCE_NAME, 
                                                                    sResourceBundle, msgArgs), rnf);
    }
    //------------------------------------------------------------------
    // Now remove the relationship from the order.
    pOrder.removeRelationship(pRel.getId());
    
  } // removeItemFromPaymentGroupInternal method
  

  // HELPER methods for ConfigurableCommerceItem and SubCommerceItem.
  
  //---------------------------------------------
  public CommerceItem addSubItemToConfigurableItem(ConfigurableCommerceItem pItem,
                                                   SubSkuCommerceItem pSubItem)
    throws CommerceException 
  {
    return addSubItemToItemContainer(pItem, pSubItem);
  }

  
  //---------------------------------------------
  public CommerceItem addSubItemToItemContainer(CommerceItemContainer pItem,
                                                SubCommerceItem pSubItem)
    throws CommerceException
  { 
    // The instanceof test also rejects a null container. The container must be a CommerceItem
    // because later steps read its id and auxiliary data through that type.
    if(!(pItem instanceof CommerceItem)){
        throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemParameter",
            MY_RESOURCE_NAME, sResourceBundle));
    }
    
    if(pSubItem == null){
        throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidSubItemParameter",
            MY_RESOURCE_NAME, sResourceBundle));
    }
    

    try{
      // Merge into an existing sub-item with the same catalogRefId if they should be merged.
      List items = pItem.getCommerceItemsByCatalogRefId(pSubItem.getCatalogRefId());
      if (items != null) {
        for (Iterator iter = items.iterator(); iter.hasNext();) {
          SubCommerceItem item = (SubCommerceItem) iter.next();
          // This call binds to the shouldMergeSubItems overload that takes a
          // CommerceItemContainer, because pItem is declared as a container. Overriding the
          // ConfigurableCommerceItem overload has no effect on this path.
          if (shouldMergeSubItems(pItem, item, pSubItem)) {
            // If we found the item, then increase the quantity 
            if (isLoggingDebug()) {
              logDebug("Subtem was already there in the parent item. Increasing the quantity.");
            } // of if
            
            // Unlike addItemToOrder, both the integral and the fractional quantities are summed.
            // For example, 2 plus 1 gives 3, and 0.5 plus 0.25 gives 0.75. The passed sub-item is
            // not attached, no site check runs on this path, and the existing sub-item is
            // returned.
            item.setQuantity(item.getQuantity() + pSubItem.getQuantity());    
            item.setQuantityWithFraction(NumberUtils.add(item.getQuantityWithFraction(), pSubItem.getQuantityWithFraction()).doubleValue());
            
            return item;
          } // of if
        }
      }

    } // of try
    catch(CommerceItemNotFoundException cinfe){
    }
    
    // No candidate, including CommerceItemNotFoundException from the lookup, falls through to a
    // separate add. The separate add checks site compatibility.
    return addAsSeparateSubItemToItemContainer(pItem, pSubItem);
  }
  
  //-------------------------------------
  protected boolean shouldMergeSubItems(ConfigurableCommerceItem pItem,
                                        CommerceItem pExistingSubItem, CommerceItem pNewSubItem) {
    if(pExistingSubItem instanceof SubCommerceItem &&
       pNewSubItem instanceof SubCommerceItem){
      
      // Configurable ids are compared only when both arguments are SubCommerceItems. Otherwise
      // only the plain item rules of shouldMergeItems apply.
      return shouldMergeSubItems((CommerceItemContainer)pItem, 
                                 (SubCommerceItem)pExistingSubItem, 
                                 (SubCommerceItem)pNewSubItem);
    }
    else{
      return shouldMergeItems(pExistingSubItem, pNewSubItem);
    }
  }

  
  //-------------------------------------
  protected boolean shouldMergeSubItems(CommerceItemContainer pItem,
                                        SubCommerceItem pExistingSubItem, SubCommerceItem pNewSubItem) 
  {
    // Check the common properties and if they are equal, then
    // compare the configurable properties.
    boolean merge = shouldMergeItems(pExistingSubItem, pNewSubItem);
    if(merge == false) return false;
    // shouldMergeItems has already required both sub-items to have the same concrete class, so the
    // new sub-item is also a ConfigurableSubCommerceItem when the existing one is.
    if(pExistingSubItem instanceof ConfigurableSubCommerceItem){
      // Check the configurablePropertyIds and configurationOptionIds.
      String existing_id = ((ConfigurableSubCommerceItem)pExistingSubItem).
        getConfigurablePropertyId();
      String new_id = ((ConfigurableSubCommerceItem)pNewSubItem).getConfigurablePropertyId();
      // configurable property id must be the same.
      if (existing_id == null) {
        if (new_id != null)  {
          return false;
        } // of if
      } // of if
      else {
        if (!existing_id.equals(new_id))  {
          return false;
        } // of if
      } // of else
      existing_id = ((ConfigurableSubCommerceItem)pExistingSubItem).getConfigurationOptionId();
      new_id = ((ConfigurableSubCommerceItem)pNewSubItem).getConfigurationOptionId();
      // configuration option id must be the same.
      if (existing_id == null) {
        if (new_id != null)  {
          return false;
        } // of if
      } // of if
      else {
        if (!existing_id.equals(new_id))  {
          return false;
        } // of if
      } // of else
      
    } // if ConfigurableSubCommerceItem
    return true;
  }

  //-------------------------------------
  public CommerceItem addAsSeparateSubItemToConfigurableItem(ConfigurableCommerceItem pItem,
                                                SubSkuCommerceItem pSubItem)
    throws CommerceException
  { 
    return addAsSeparateSubItemToItemContainer(pItem, pSubItem);
  }

  //-------------------------------------
  /**
   * Add a new item to the item container's list
   * 
   * @param pItem The item container
   * @param pSubItem The sub-item to be added
   * @return The subItem that was added
   * @throws CommerceException
   */
  public CommerceItem addAsSeparateSubItemToItemContainer(CommerceItemContainer pItem,
                                                SubCommerceItem pSubItem)
    throws CommerceException
  { 
    if(!(pItem instanceof CommerceItem)){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    } // of if...
    
    if(pSubItem == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidSubItemParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    } // of if...
      
    // The sub-item's site must share a shopping cart with the parent item's site. The check runs
    // before addCommerceItem, so a failing sub-item is never attached.
    validateSiteCompatibility(((CommerceItem)pItem).getAuxiliaryData().getSiteId(), 
                              pSubItem.getAuxiliaryData().getSiteId());

    try {
      pItem.addCommerceItem(pSubItem);
    }
    catch(DuplicateCommerceItemException dcie){
      String msgArgs[] = {pSubItem.getId(), ((CommerceItem)pItem).getId()};
      throw new CommerceException(ResourceUtils.getMsgResource("DuplicateItemIdInConfigurableItem",
          MY_RESOURCE_NAME, sResourceBundle, msgArgs), dcie);
    } // of trycatch
    
    return pSubItem;
    
  }// addAsSeparateSubItemToItemContainer method

  //-------------------------------------
  
  public void removeSubItemFromConfigurableItem(ConfigurableCommerceItem pItem, String pSubItemId)
    throws CommerceException 
  {
    removeSubItemFromItemContainer(pItem, pSubItemId);
  }

  

  //-------------------------------------
  public void removeAllSubItemsFromConfigurableItem(ConfigurableCommerceItem pItem)
    throws CommerceException 
  {
    removeAllSubItemsFromItemContainer(pItem);
  }
        
  
  //-------------------------------------
  public void removeSubItemFromItemContainer(CommerceItemContainer pItem, String pSubItemId)
    throws CommerceException
  { 
    if(pItem == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    }
    if(pSubItemId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidSubItemIdParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    }
                  
    pItem.removeCommerceItem(pSubItemId);
    
  }
  
  //-------------------------------------
  public void removeAllSubItemsFromItemContainer(CommerceItemContainer pItem)
    throws CommerceException
  { 
    if(pItem == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    } // of if...
      
    List items = pItem.getCommerceItems();
    // Each removal shrinks the list, so the first element is always taken.
    for(int i = 0; i < items.size();){
      CommerceItem ci = (CommerceItem) items.get(i);
      removeSubItemFromItemContainer(pItem, ci.getId());
    }
  } // removeAllSubItemsFromItemContainer method


  //-------------------------------------
  /**
   * Copies the sub-items
   * 
   * @param pSrcItem the source commerce item
   * @param pDstItem the destination commerce item
   * @throws CommerceException
   */
  protected void copySubItems(ConfigurableCommerceItem pSrcItem, ConfigurableCommerceItem pDstItem)
    throws CommerceException{
    copySubItems((CommerceItemContainer) pSrcItem, (CommerceItemContainer) pDstItem);
  } // of copySubItems method

  //-------------------------------------
  /**
   * This will copy the sub-items from the source commerce item into the destination
   * item
   * 
   * @param pSrcItem the source commerce item
   * @param pDstItem the destination commerce item
   * @throws CommerceException
   */
  protected void copySubItems(CommerceItemContainer pSrcItem, CommerceItemContainer pDstItem)
    throws CommerceException{

    if(pSrcItem == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidParameterExceptionNull",
        MY_RESOURCE_NAME, sResourceBundle, new Object[] {"pSrcItem"}));
    }
    if(pDstItem == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidParameterExceptionNull",
          MY_RESOURCE_NAME, sResourceBundle, new Object[] {"pDstItem"}));    
    }
    
    if(isLoggingDebug()){
      logDebug("Copying commerceItems property values from item " + pSrcItem
               + " to item " + pDstItem);
    } // of if

    // Each sub-item is copied through copyCommerceItem, which reaches copySubItems again for
    // nested containers. Each copy gets a new default price info, not the source's price info.
    List<CommerceItem> subItemList = pSrcItem.getCommerceItems();
    if(subItemList != null){

      CommerceItem newSubItem;
      for(CommerceItem subItem : subItemList){
        // Create a commerce item that has the same properties as this
        // item.
        newSubItem = copyCommerceItem(subItem);         
        pDstItem.addCommerceItem(newSubItem);
      } // of for
   }// of if
            
    
  } // of copySubItems method
  
  //-------------------------------------
  public void returnCommerceItem(Order pOrder, String pCommerceItemId, String pShippingGroupId,
                                 long pQuantity)
    throws CommerceException
  {
    returnCommerceItem(pOrder, pCommerceItemId, pShippingGroupId, pQuantity, 0.0);
  }

  //-------------------------------------
  public void returnCommerceItem(Order pOrder, String pCommerceItemId, String pShippingGroupId,
                                 long pIntegralQuantity, double pQuantityWithFraction)
    throws CommerceException
  {

    if(pOrder == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    } // of if...
    if((pCommerceItemId == null)){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    } // of if...
    if((pShippingGroupId == null)){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    } // of if...
    if((pIntegralQuantity <= 0) && (pQuantityWithFraction <= 0.0)){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    } // of if...

    ShippingGroupCommerceItemRelationship sgCiRel = 
      getShippingGroupManager().
      getShippingGroupCommerceItemRelationship(pOrder, pCommerceItemId, pShippingGroupId);

    CommerceItem item  = pOrder.getCommerceItem(pCommerceItemId);
    
    double combinedQuantity = 0.0;
    // For a fractional item only pQuantityWithFraction counts toward the limit, and for an
    // integral item only pIntegralQuantity counts.
    if (item.isFractional()) {
      combinedQuantity = pQuantityWithFraction;
    }
    else {
      combinedQuantity = pIntegralQuantity;
    }
    
    switch(sgCiRel.getRelationshipType()){
    case RelationshipTypes.SHIPPINGQUANTITY:
      // A return against a type-100 relationship cannot exceed what that relationship holds.
      // Example: relationship 5, item 8, returning 2 leaves 3 and 6 and adds 2 to the returned
      // quantity.
      if(NumberUtils.compareTo(combinedQuantity, sgCiRel.getQuantityDerivedAsFloatingPoint()) == 1){
        throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", MY_RESOURCE_NAME, sResourceBundle));
      }
      if (sgCiRel.isFractional() || item.isFractional()) {
        sgCiRel.setQuantityWithFraction(NumberUtils.subtract(sgCiRel.getQuantityWithFraction(), pQuantityWithFraction).doubleValue());
        item.setQuantityWithFraction(NumberUtils.subtract(item.getQuantityWithFraction(), pQuantityWithFraction).doubleValue());
        sgCiRel.setReturnedQuantityWithFraction(NumberUtils.add(sgCiRel.getReturnedQuantityWithFraction(), pQuantityWithFraction).doubleValue());
      } else {
        sgCiRel.setQuantity(sgCiRel.getQuantity() - pIntegralQuantity);
        item.setQuantity(item.getQuantity() - pIntegralQuantity);
        sgCiRel.setReturnedQuantity(sgCiRel.getReturnedQuantity() + pIntegralQuantity);
      }
      break;
    case RelationshipTypes.SHIPPINGQUANTITYREMAINING:
      // The relationship quantity is not changed for a remaining relationship;
      // the returned quantity is checked against the remaining quantity.
      if(NumberUtils.compareTo(combinedQuantity, getShippingGroupManager().getRemainingQuantityWithFractionForShippingGroup(item)) == 1){
        throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", MY_RESOURCE_NAME, sResourceBundle));
      }
      // Only the item quantity drops and the returned quantity grows. For example, an item of 8
      // returning 3 leaves 5.
      if (sgCiRel.isFractional() || item.isFractional()) {
        item.setQuantityWithFraction(NumberUtils.subtract(item.getQuantityWithFraction(), pQuantityWithFraction).doubleValue());
        sgCiRel.setReturnedQuantityWithFraction(NumberUtils.add(sgCiRel.getReturnedQuantityWithFraction(), pQuantityWithFraction).doubleValue());
      } else {
        item.setQuantity(item.getQuantity() - pIntegralQuantity);
        sgCiRel.setReturnedQuantity(sgCiRel.getReturnedQuantity() + pIntegralQuantity);
      }
      break;
    default:
        // Any other relationship type is refused, with its numeric type in the message.
        String[] msgArgs = {Integer.toString(sgCiRel.getRelationshipType())};
        throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidRelationshipType", MY_RESOURCE_NAME, 
                                                                          sResourceBundle, msgArgs));
      }
      
  } // of returnCommerceItem

  //-------------------------------------
  /**
   * Generates the ranges of the shipping group relationships of all
   * commerce items in the order.
   */
  public void generateRangesForOrder(Order order)
    throws CommerceException{
    if(order == null){
      throw new CommerceException(ResourceUtils.getMsgResource("NullOrderForRanges", MY_RESOURCE_NAME, sResourceBundle));
    } // of if
    // Get all commerce items.

    List commerceItems = order.getCommerceItems();

    // An empty order returns quietly. A null order throws, while a null item in
    // generateRangeForItem is only logged.
    if((commerceItems == null) || (commerceItems.size() < 1)){
      // Could be an empty shopping cart.
      if(isLoggingDebug()){
        logDebug("This order has no commerce items, no ranges to calculate.");
      }
      return;
    } // of if.
    
    CommerceItem item = null;
    for(Iterator itemIter = commerceItems.iterator(); itemIter.hasNext();){
      // Generate ranges for the item.
      item = (CommerceItem) itemIter.next();
      generateRangeForItem(item);      
    } // of for ...

       
  }

  /**
   * Generates consecutive ranges for the shipping group relationships of the
   * item. The remaining-quantity relationship, if any, gets the range after
   * all other relationships. Ranges that are already correct are kept.
   */
  public void generateRangeForItem(CommerceItem pItem)
    throws CommerceException{

    // A null item is logged and skipped rather than thrown.
    if(pItem == null){
      if(isLoggingError()){
        logError(ResourceUtils.getMsgResource("NullItemForRanges", MY_RESOURCE_NAME, sResourceBundle));
      }
      return;
    } // of if

    List shipItemRels = pItem.getShippingGroupRelationships();
    if((shipItemRels == null) || (shipItemRels.size() < 1)){
      if(isLoggingDebug()){
        logDebug("This item has no relationships, no ranges to calculate.");
      }
      return;
    } // of if

    ShippingGroupCommerceItemRelationship remainingRel = null;
    double quantityRanged = 0.0;
    // Worked integral example: type-100 relationships of 2 and 3 units get ranges 0..1 and 2..4,
    // with an inclusive high bound, and quantityRanged ends at 5. A fractional range ends at its
    // low bound plus its quantity, so 1.5 then 2.25 give 0..1.5 and 1.5..3.75. A type-101
    // relationship is only remembered here, and if several exist the last one is kept.
    for(Iterator relIter = shipItemRels.iterator(); relIter.hasNext();){
      ShippingGroupCommerceItemRelationship sgcir = 
        (ShippingGroupCommerceItemRelationship) relIter.next();
      
      // Handled later.
      if(sgcir.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING){
        remainingRel = sgcir;
      } // of if remaining items.
      else {
        Range range = null;
        Range oldRange = sgcir.getRange();
        Number quantity = sgcir.getQuantityDerivedAsFloatingPoint();
        // We check if we need to update the range
        // if they match then we know to keep the other range.
        if(oldRange != null){
          Number oldSize = null;
          Number lowBound = null;
          if (oldRange.isFractionalRange()) {
            oldSize = oldRange.getSizeWithFraction();
            lowBound = oldRange.getLowBoundWithFraction();
          }
          else {
            oldSize = oldRange.getSize();
            lowBound = oldRange.getLowBound();
          }
          
          // An existing range is kept only when its size equals the relationship quantity and its
          // low bound equals the running total. If either differs, the range is rebuilt. Once one
          // range moves, later ranges no longer start where they used to and are rebuilt as well.
          // The continue still advances quantityRanged so that ranges stay consecutive.
          if((sgcir.getRelationshipType() != 101) &&
             (NumberUtils.compareTo(oldSize.doubleValue(), quantity.doubleValue()) == 0) &&
             (NumberUtils.compareTo(lowBound.doubleValue(), quantityRanged) == 0)){
            quantityRanged = NumberUtils.add(quantityRanged, quantity.doubleValue()).doubleValue();
            continue;
          }
        } // of if there is an existing range.
        
        if (sgcir.isFractional()) {
          range = new RepositoryRange(sgcir.getRepositoryItem(),
                                      quantityRanged,
                                      NumberUtils.add(quantity.doubleValue(), quantityRanged).doubleValue());
        }
        else {
          range = new RepositoryRange(sgcir.getRepositoryItem(),
                                      (long) quantityRanged,
                                      (quantity.longValue() + (long) quantityRanged) - 1);
        }
          
        sgcir.setRange(range);
        quantityRanged = NumberUtils.add(quantityRanged, quantity.doubleValue()).doubleValue();
      } // of else its not the remaining relationship
    } // of for non remaining rels
    // Now we do the remaining rel, if it exists.
    // Again we check if the ranges are similar. Otherwise we update them.
    if (remainingRel != null) {
      Number oldSize = null;
      Number lowBound = null;
      Range range = null;
      Range oldRange = remainingRel.getRange();
      if (oldRange != null) {
        if (oldRange.isFractionalRange()) {
          oldSize = oldRange.getSizeWithFraction();
          lowBound = oldRange.getLowBoundWithFraction();
        }
        else {
          oldSize = oldRange.getSize();
          lowBound = oldRange.getLowBound();
        }
        // The remaining relationship's range is kept when it starts at quantityRanged and its size
        // is the item quantity minus quantityRanged. Returning here skips only the setRange below,
        // which is the method's last step.
        if ((NumberUtils.compareTo(oldSize.doubleValue(), 
                                   NumberUtils.subtract(pItem.getQuantityDerivedAsFloatingPoint(), quantityRanged).doubleValue()) == 0) &&
            (NumberUtils.compareTo(lowBound.doubleValue(), quantityRanged) == 0)) {
          // Range is unchanged, just return.
          return;
        }
      } // of if the old range exists.
      // The remaining relationship covers everything after the ranged quantities. For example, an
      // item of 7 units after 5 ranged units gets 5..6. The fractional form ends at the item's
      // quantity with fraction rather than one below it.
      if (pItem.isFractional()) {
        range = new RepositoryRange(remainingRel.getRepositoryItem(),
                                    quantityRanged,
                                    pItem.getQuantityWithFraction());
      }
      else {
        range = new RepositoryRange(remainingRel.getRepositoryItem(),
                                    (long) quantityRanged,
                                    (pItem.getQuantity() - 1));
          
      }
      remainingRel.setRange(range);

    } // of if there is a remaining rel
  } // of generateRangeForItem method


  //-------------------------------------
  // Copies a commerce item when orders are merged.
  protected CommerceItem mergeOrdersCopyCommerceItem(Order srcOrder, Order dstOrder,
                                                     CommerceItem srcCommerceItem)
  throws CommerceException{
    // The orders are not used here. This hook lets a subclass copy items differently when orders
    // merge.
    return copyCommerceItem(srcCommerceItem);
  }

  //-------------------------------------
  /**
   * Creates a new commerce item that is a copy of the given item
   * @param pItem - The source commerce item
   * @return The new copy
   * @throws CommerceException if there was a problem creating the new commerce item
   */
  protected CommerceItem copyCommerceItem(CommerceItem pItem)
    throws CommerceException{
    if(pItem == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidParameterExceptionNull", MY_RESOURCE_NAME, sResourceBundle, new Object[] {"pItem"}));
    }
    CommerceItem item = null;
    if(isLoggingDebug()){
      logDebug("Copying commerce item id " + pItem.getId());
    } // of if
    AuxiliaryData aux = pItem.getAuxiliaryData();
    // Fractional items pass both quantities, and createCommerceItem keeps only the fractional one
    // when it is above zero. The null price info means the copy starts from a new default price
    // info.
    if(pItem.isFractional()) {
      item  = createCommerceItem(pItem.getCommerceItemClassType(), pItem.getCatalogRefId(),
                                 aux.getCatalogRef(), aux.getProductId(),
                                 aux.getProductRef(), pItem.getQuantity(), pItem.getQuantityWithFraction(),
                                 pItem.getCatalogKey(),
                                 pItem.getCatalogId(), aux.getSiteId(), null);
    } else {
      item  = createCommerceItem(pItem.getCommerceItemClassType(), pItem.getCatalogRefId(), 
                                 aux.getCatalogRef(), aux.getProductId(),
                                 aux.getProductRef(), pItem.getQuantity(),
                                 pItem.getCatalogKey(),
                                 pItem.getCatalogId(), aux.getSiteId(), null);
    }
    // The casts in copyCommerceItemProperties assume the copy has the same class as the source. A
    // different class would throw ClassCastException.
    copyCommerceItemProperties(pItem, item);
    return item;
    
  } // of copyCommerceItem
  //-------------------------------------
  protected void copyCommerceItemProperties(CommerceItem pSourceItem, 
                                            CommerceItem pDestinationItem)
    throws CommerceException{

    // A source item can be both configurable and a container, so these checks are independent ifs,
    // not else-ifs.
    if(pSourceItem instanceof ConfigurableCommerceItem){
      ConfigurableCommerceItem src = (ConfigurableCommerceItem) pSourceItem;
      ConfigurableCommerceItem dest = (ConfigurableCommerceItem) pDestinationItem;
      
                  
      dest.setNotes(src.getNotes());
      dest.setReconfigurationData(src.getReconfigurationData());
      dest.setConfiguratorId(src.getConfiguratorId());
      dest.setConfigured(src.getConfigured());
    } // of if

   if(pSourceItem instanceof ConfigurableSubCommerceItem){
      ConfigurableSubCommerceItem src = (ConfigurableSubCommerceItem) pSourceItem;
      ConfigurableSubCommerceItem dest = (ConfigurableSubCommerceItem) pDestinationItem;
      
                  
      dest.setConfigurablePropertyId(src.getConfigurablePropertyId());
      dest.setConfigurationOptionId(src.getConfigurationOptionId());
   }// of if configurable Sub Commerce Item


    if(pSourceItem instanceof CommerceItemContainer){
      copySubItems((CommerceItemContainer) pSourceItem, (CommerceItemContainer)pDestinationItem);
    } // of if commerce item container.

    // We don't copy all the CommerceItem properties, just the configurable ones.
    
    
  } // of copyCommerceItemProperties method

  //-------------------------------------
  protected String getProductDisplayName(Object pProduct) {

    String productName = null;

    try {
      // A product that lacks the configured property gets a localized placeholder name instead of
      // failing.
      Object obj = DynamicBeans.getPropertyValue(pProduct, getProductDisplayNamePropertyName());
      productName = obj.toString();
    }
    catch (PropertyNotFoundException pnfe) {
      productName = ResourceUtils.getUserMsgResource("UnknownProductName", MY_RESOURCE_NAME,
        sResourceBundle);
    }

    return productName;
  }

  //-------------------------------------
  protected String getSkuDisplayName(Object pSku) {
    String skuName = null;

    try {
      Object obj = DynamicBeans.getPropertyValue(pSku, getSkuDisplayNamePropertyName());
      skuName = obj.toString();
    }
    catch (PropertyNotFoundException pnfe) {
      skuName = ResourceUtils.getUserMsgResource("UnknownSkuName", MY_RESOURCE_NAME,
        sResourceBundle);
    }
      
    return skuName;
  }

  //-------------------------------------
  /**
   * Return a Collection of the product's child SKUs
   * @param pProduct the product
   * @return a Collection of the child SKUs, or null if the property value is null
   * @throws CommerceException if the child SKUs property is not found or
   *         has an unrecognized type
   */
  public Collection getProductSkus(Object pProduct) 
    throws CommerceException
  {
    Collection skus = null;
    
    try {
      // A null property value gives null rather than an empty collection. An array is wrapped with
      // Arrays.asList, which cannot grow or shrink.
      Object value = DynamicBeans.getPropertyValue(pProduct, getProductSkusPropertyName());
 
      if (value != null) {
        if (value instanceof Collection) {
          skus = (Collection) value;
        }
        else if (value instanceof Object[]) {
          skus = Arrays.asList((Object[]) value);
        }
        else {
          // throw an exception
          throw new CommerceException(
            ResourceUtils.getUserMsgResource("CannotRecognizeChildSKUProperty", MY_RESOURCE_NAME, sResourceBundle)); 
        }
      }

      return skus;
    }
    catch (PropertyNotFoundException pnfe) {
      throw new CommerceException(
        ResourceUtils.getUserMsgResource("CannotFindChildSKUProperty", MY_RESOURCE_NAME, sResourceBundle), pnfe);
    }
  }


  //-------------------------------------
  /**
   * Returns true if one of the product's child SKUs has the given id.
   * 
   * @param pProduct the product
   * @param pSkuId the sku id
   * @return true if the product contains the sku
   * @throws CommerceException if the child SKUs could not be read
   */
  public boolean productContainsSku(Object pProduct, String pSkuId) 
      throws CommerceException
  {
    boolean result = false;
    
    Collection skus = getProductSkus(pProduct);
    
    if (skus != null) {
      // The loop stops at the first id match. Every element must be a RepositoryItem or the cast
      // throws ClassCastException, and pSkuId must not be null.
      for (Iterator ii = skus.iterator(); !result && ii.hasNext();) {
        RepositoryItem sku = (RepositoryItem) ii.next();
      
        result = pSkuId.equals(sku.getRepositoryId());
      }
    }
    
    if (isLoggingDebug()) {
      logDebug("SKU " + pSkuId + " is " + (result ? "" : "not") + " a child of specified product");
    }

    return result;
  }
  //-------------------------------------
  protected boolean productContainsSku(String pCatalogId, String pProductId, Object pProduct, 
      String pSkuId, Object pSku) {

    // If the product was not passed in, then there is nothing that we can
    // check.
    if(pProduct == null){
      if(isLoggingDebug())
        logDebug("productContainsSku returns true for null product, sku " + pSkuId);
      // Returning true here lets an item created with only a sku pass product/sku enforcement.
      return true;
    }
    
    Object childSkus = null;
    try {
      // A product without the configured property counts as not containing the sku, so enforcement
      // then rejects the item.
      childSkus = DynamicBeans.getPropertyValue(pProduct, getProductSkusPropertyName());
    }
    catch (PropertyNotFoundException pnfe) {
      if (isLoggingError()) {
        logError("Property " + getProductSkusPropertyName() + " not found for product " + pProductId);
      }

      return false;
    }

    boolean result = false;
    // Matching uses contains on the sku object, so it depends on the sku's equals method, not on
    // ids as in the two-argument productContainsSku. A null or unrecognized value gives false.
    if (childSkus instanceof Collection) {
      result = ((Collection) childSkus).contains(pSku);
    }
    else if (childSkus instanceof Object[]) {
      result = Arrays.asList((Object[]) childSkus).contains(pSku);
    }
    else if (childSkus != null && isLoggingWarning()) {
      logWarning("productContainsSku does not understand child skus list of type " + 
                 childSkus.getClass().getName());
    }

    
    if (isLoggingDebug()) {
      if (result)
        logDebug("sku " + pSkuId + " is a child of product " + pProductId);
      else
        logDebug("sku " + pSkuId + " is a not child of product " + pProductId);
    }

    return result;

  } // of productContainsSku method


  //--------------------------------------------------------------------------------------
  // Queries Product Catalog for Product by SKU
  /**
   * Returns the Product ID given a SKU ID.
   * @param pSKUId    Id of the SKU
   * @return    Id of the Product, or null if none was found
   **/
    public String getProductIdFromSkuId(String pSKUId) {
        
        
        try {
            if (isLoggingDebug())
                logDebug("Get the product for this SKU.");
          
            CatalogTools catalogTools = getOrderTools().getCatalogTools();
              
            // Get repository view
            String productItemName = catalogTools.getBaseProductItemType();
            RepositoryView view  = catalogTools.getCatalog().getView(productItemName);
              
            // Define query
            QueryBuilder queryBuilder = view.getQueryBuilder();
            QueryExpression skuPropertyExpression =
                queryBuilder.createPropertyQueryExpression(getProductSkusPropertyName());

            QueryExpression skuConstantExpression =
                queryBuilder.createConstantQueryExpression(pSKUId);

            // The includes query finds products whose child-sku property contains the sku id. When
            // several products include the sku, the first one returned is used. Repository errors
            // are logged and give null.
            Query skuQuery =
                queryBuilder.createIncludesQuery(skuPropertyExpression, skuConstantExpression);

            if (isLoggingDebug())
                logDebug("Query = " + skuQuery);
          
            // Execute query
            RepositoryItem products[] = view.executeQuery(skuQuery);
          
            // If Product is found, return its id
            if (products != null) {
                if (isLoggingDebug())
                    logDebug("Product ID = " + products[0].getRepositoryId());
                return products[0].getRepositoryId();
            }
          
            // Else return null
            else {
                if (isLoggingDebug())
	                logDebug("No Product found for this SKU");
                return null;
            }
        }
            
        catch (RepositoryException e) {
            if (isLoggingError())
	            logError(e); 
        }
      
        return null;
  
    }

    //-------------------------------------
    /**
     * This will increase or decrease the quantity of the item's shipping group
     * relationships depending on whether the new quantity is larger or smaller
     * than the old quantity.
     *
     * @param pOrder The order that the user is checking out
     * @param pItem The commerce item to be increased or decreased.
     * @param pNewQuantity The new quantity
     * @throws CommerceException if an error occurs while changing
     *         relationships between items and shipping groups
     */
    public void adjustItemRelationshipsForQuantityChange(Order pOrder,
                                                         CommerceItem pItem,
                                                         long pNewQuantity) 
							 
      throws CommerceException{
      adjustItemRelationshipsForQuantityChange(pOrder, pItem, pNewQuantity, 0.0);
    }
      
    
    //-------------------------------------
    public void adjustItemRelationshipsForQuantityChange(Order pOrder,
                                                         CommerceItem pItem,
                                                         double pNewQuantityWithFraction) 
      throws CommerceException{
      adjustItemRelationshipsForQuantityChange(pOrder, pItem, 0, pNewQuantityWithFraction);
    }
      
    
    //-------------------------------------
    public void adjustItemRelationshipsForQuantityChange(Order pOrder,
                                                         CommerceItem pItem,
                                                         long pNewIntegralQuantity,
                                                         double pNewQuantityWithFraction) 
      throws CommerceException{
      Number oldQuantity = pItem.getQuantityDerivedAsFloatingPoint();
      // A non-zero integral quantity takes precedence. The fraction is used only when the integral
      // argument is 0.
      Number newQuantity = (pNewIntegralQuantity != 0) ? (double) pNewIntegralQuantity : pNewQuantityWithFraction;
      ShippingGroupCommerceItemRelationship rel = null;
      // Get all relationships for this CI.
      List relationships = pItem.getShippingGroupRelationships();

      // If the quantity has decreased, we need to either remove them entirely
      // from the shipping groups, or change their quantity downward.
      if(NumberUtils.compareTo(newQuantity.doubleValue(), oldQuantity.doubleValue()) < 0){
	// Starting from the beginning of the list, decrease or remove shipping
	// group relationships to this item.
        Number quantityRemaining = 0;
        // Example: old quantity 10, new 4, relationships of 3, 5 and 2. The decrease is 6; the 3
        // is removed, the 5 drops to 2, and the 2 is never visited.
        if (pItem.isFractional()) {
          quantityRemaining = NumberUtils.subtract(oldQuantity.doubleValue(), pNewQuantityWithFraction).doubleValue();
        }
        else {
          quantityRemaining = oldQuantity.longValue() - pNewIntegralQuantity;
        }
	// Relationships to remove are collected and removed after the loop,
	// since the List returned from the CommerceItem is the real list,
	// not a copy.
	Iterator relIter = relationships.iterator();
        ArrayList rememberShippingGroupsQuantityZero = new ArrayList(0);
	// The loop stops as soon as the decrease is used up, so later relationships keep their
	// quantities.
	while(relIter.hasNext() && (NumberUtils.compareTo(quantityRemaining.doubleValue(), 0.0) > 0)){
	  // Get the next relationship.
	  rel = (ShippingGroupCommerceItemRelationship) relIter.next();
	  Number relQuantity = rel.getQuantityDerivedAsFloatingPoint();
	  // If this relationship has more than the remaining decrease, reduce it by that amount.
	  if(NumberUtils.compareTo(relQuantity.doubleValue(), quantityRemaining.doubleValue()) == 1){
            if (rel.isFractional()) {
              decreaseRelationshipQuantity (pOrder, rel, 0, quantityRemaining.doubleValue());
            }
            else {
              decreaseRelationshipQuantity (pOrder, rel, quantityRemaining.longValue(), 0.0);
            }
            quantityRemaining = 0.0;

          }
          // Otherwise remove the relationship from the shipping group since
          // it will have quantity zero.            
	  else {
            // A relationship whose quantity equals the remaining decrease is removed rather than
            // decreased to zero.
            rememberShippingGroupsQuantityZero.add(rel);
            quantityRemaining = NumberUtils.subtract(quantityRemaining.doubleValue(), relQuantity.doubleValue()).doubleValue();
	  }
	}

        // Removed any relationships that now have zero quantity.
        if (rememberShippingGroupsQuantityZero.size() > 0) {
          Iterator rememberIter = rememberShippingGroupsQuantityZero.iterator();
          while(rememberIter.hasNext()){
            // Get the next relationship.
            rel = (ShippingGroupCommerceItemRelationship) rememberIter.next();
            // removeEntireRelationshipQuantity clears the group's handling instructions for the
            // item before it removes the relationship, so the removal is not blocked by them.
            removeEntireRelationshipQuantity(pOrder, rel);
          }
          
        } 
      }
      // Otherwise, the quantity has increased.
      // Get the first relationship in the list and increase its quantity
      // by the difference.
      else {
	// Equal quantities also reach this branch and add zero to the first relationship. The whole
	// increase goes to the first relationship, and an item with no relationships is left as it is.
	if(relationships.size() > 0){
          rel = (ShippingGroupCommerceItemRelationship) relationships.get(0);
          if (rel != null) {
            if (rel.isFractional()) {
              increaseRelationshipQuantity(pOrder, rel, 0, NumberUtils.subtract(pNewQuantityWithFraction, oldQuantity.doubleValue()).doubleValue());
            }
            else {
              increaseRelationshipQuantity(pOrder, rel, (pNewIntegralQuantity - oldQuantity.longValue()), 0.0);
            }
          }
	} // if there are one or more relationships between shipping groups and this item.
      }  // else situation where we increased the quantity.

    } // of method adjustItemRelationshipsForQuantityChange

        
    //-------------------------------------
    /**
     * Increase the quantity of the relationship.  This method also adjusts
     * the gifts and increases the quantities of the non-gift handling
     * instructions for the item in the shipping group.
     *
     * @param pOrder The order that the user is checking out
     * @param pRelationship The relationship to be increased.
     * @param pQuantityIncrease The amount to increase the relationship
     * @throws CommerceException if an error occurs while adjusting
     *         relationships between items and shipping groups
     */
    public void increaseRelationshipQuantity(Order pOrder,
                                             ShippingGroupCommerceItemRelationship pRelationship,
                                             long pQuantityIncrease) 
    
      
      throws CommerceException{
      increaseRelationshipQuantity(pOrder, pRelationship, pQuantityIncrease, 0.0);
    }

      

    //-------------------------------------
    public void increaseRelationshipQuantity(Order pOrder,
                                             ShippingGroupCommerceItemRelationship pRelationship,
                                             double pQuantityIncreaseWithFraction) 
    
      
      throws CommerceException{
      increaseRelationshipQuantity(pOrder, pRelationship, 0, pQuantityIncreaseWithFraction);
    }

      
    //-------------------------------------
    public void increaseRelationshipQuantity(Order pOrder,
                                             ShippingGroupCommerceItemRelationship pRelationship,
                                             long pQuantityIncrease,
                                             double pQuantityIncreaseWithFraction) 
      throws CommerceException{

      ShippingGroup shippingGroup = pRelationship.getShippingGroup();
      CommerceItem commerceItem = pRelationship.getCommerceItem();
      
      // Increase the relationship quantities.
      pRelationship.setQuantityWithFraction(NumberUtils.add(pRelationship.getQuantityWithFraction(), pQuantityIncreaseWithFraction).doubleValue());
      // Both quantities are raised before gifts and handling instructions are adjusted, so the
      // handling-instruction step receives the relationship's new quantity.
      pRelationship.setQuantity(pRelationship.getQuantity() + pQuantityIncrease);
      
      // Now adjust the gifts in the shipping group.
      GiftlistManager glm = getGiftlistManager();            
      
      // Then take care of non gift handling instructions.
      if (commerceItem.isFractional()) {
        glm.adjustGiftsForQuantityIncrease(pOrder, shippingGroup, commerceItem,
                                      pQuantityIncrease, pQuantityIncreaseWithFraction);

        adjustNonGiftHandlingInstructionsForQuantityIncrease(pOrder, shippingGroup, 
                                                             commerceItem, 
                                                             pRelationship.getQuantity(),
                                                             pRelationship.getQuantityWithFraction(),
                                                             pQuantityIncrease,
                                                             pQuantityIncreaseWithFraction);
      }
      else {
        glm.adjustGiftsForQuantityIncrease(pOrder, shippingGroup, commerceItem,
                                      0, pQuantityIncrease);
      
        adjustNonGiftHandlingInstructionsForQuantityIncrease(pOrder, shippingGroup, 
                                                             commerceItem, 
                                                             pRelationship.getQuantity(),
                                                             pQuantityIncrease);
      }
    }
    
    
    
    
    //-------------------------------------
    /**
     * Removes the handling instructions for the item from the shipping group
     * and then removes the entire quantity of the relationship.
     *
     * @param pOrder The order that the user is checking out
     * @param pRelationship the relationship to be removed.
     * @throws CommerceException if an error occurs while removing
     *         relationships between items and shipping groups
     */
    public void removeEntireRelationshipQuantity(Order pOrder,
                                                 ShippingGroupCommerceItemRelationship pRelationship)
      throws CommerceException{

      HandlingInstructionManager himgr = getHandlingInstructionManager();

      ShippingGroup shippingGroup = pRelationship.getShippingGroup();
      CommerceItem commerceItem = pRelationship.getCommerceItem();
      
      // Remove all handling instructions from the shipping group for the
      // item that is being removed.
      himgr.removeHandlingInstructionsFromShippingGroup(pOrder, 
                                                        shippingGroup.getId(),
                                                        commerceItem.getId());
      // The full relationship quantity is removed, so removeItemQuantityFromShippingGroup drops
      // the relationship. That only succeeds because the handling instructions were cleared just
      // above.
      if (commerceItem.isFractional()) {
        removeItemQuantityFromShippingGroup(pOrder, commerceItem.getId(), 
                                            shippingGroup.getId(), pRelationship.getQuantity(),
                                            pRelationship.getQuantityWithFraction());
      }
      else {
        removeItemQuantityFromShippingGroup(pOrder, commerceItem.getId(), 
                                            shippingGroup.getId(), pRelationship.getQuantity());
      }
    }
    
    
    
    //-------------------------------------
    /**
     * Decreases the quantity of the relationship, which removes the
     * relationship if its quantity drops to zero or less.
     * This method also adjusts the gifts and reduces the quantities of
     * non-gift handling instructions that exceed the new relationship quantity.
     *
     * @param pOrder The order that the user is checking out
     * @param pRelationship The relationship to be decreased
     * @param pQuantityDecrease The amount to decrease the relationship
     */
    public void decreaseRelationshipQuantity(Order pOrder,
                                             ShippingGroupCommerceItemRelationship pRelationship,
                                             long pQuantityDecrease) 
      throws CommerceException{
      decreaseRelationshipQuantity(pOrder, pRelationship, pQuantityDecrease, 0.0);
    }
    
    
    //-------------------------------------
    public void decreaseRelationshipQuantity(Order pOrder,
                                             ShippingGroupCommerceItemRelationship pRelationship,
                                             double pQuantityDecreaseWithFraction) 
      throws CommerceException{
      decreaseRelationshipQuantity(pOrder, pRelationship, 0, pQuantityDecreaseWithFraction);
    }
    
    
    //-------------------------------------
    public void decreaseRelationshipQuantity(Order pOrder,
                                             ShippingGroupCommerceItemRelationship pRelationship,
                                             long pQuantityDecrease,
                                             double pQuantityDecreaseWithFraction) 
      throws CommerceException{

      ShippingGroup shippingGroup = pRelationship.getShippingGroup();
      CommerceItem commerceItem = pRelationship.getCommerceItem();
      
      // Remove the amount of the desired item.
      removeItemQuantityFromShippingGroup(pOrder, commerceItem.getId(), 
                                          shippingGroup.getId(), pQuantityDecrease,
                                          pQuantityDecreaseWithFraction);

      // Now adjust gifts and handling instructions.
      GiftlistManager glm = getGiftlistManager();            
      // The relationship was decreased first. If it survived, the adjustments below read its new
      // quantity. If the decrease emptied it, it was removed first, which throws while handling
      // instructions remain and so stops before any gift adjustment.
      if (commerceItem.isFractional()) {
        glm.adjustGiftsForQuantityDecrease(pOrder, shippingGroup, commerceItem,
                                      pQuantityDecrease, pQuantityDecreaseWithFraction);
      
        adjustNonGiftHandlingInstructionsForQuantityDecrease(pOrder, shippingGroup, 
                                                             commerceItem, 
                                                             pRelationship.getQuantity(),
                                                             pRelationship.getQuantityWithFraction(),
                                                             pQuantityDecrease,
                                                             pQuantityDecreaseWithFraction);      
  
      }
      else {
        glm.adjustGiftsForQuantityDecrease(pOrder, shippingGroup, commerceItem,
                                      0, pQuantityDecrease);
      
        adjustNonGiftHandlingInstructionsForQuantityDecrease(pOrder, shippingGroup, 
                                                             commerceItem, 
                                                             pRelationship.getQuantity(),
                                                             pQuantityDecrease);      
  
      }
    }
    
    
    //-------------------------------------
    /**
     * This will reduce the quantity of non-gift handling instructions that
     * exceed the new quantity to the new quantity.
     *
     * @param pOrder The order that the user is checking out
     * @param pShippingGroup The shipping Group that owns the relationship
     *        to the commerce item to be decreased.
     * @param pCommerceItem The commerce item that is associated with the relationship
     *        and whose quantity was decreased
     * @param pNewQuantity The new quantity for the item.
     * @param pQuantityDecrease The amount to decrease the relationship
     * @throws CommerceException if the handling instructions could not be retrieved
     */
    public void adjustNonGiftHandlingInstructionsForQuantityDecrease(Order pOrder,
                                                                     ShippingGroup pShippingGroup,
                                                                     CommerceItem pCommerceItem,
                                                                     long pNewQuantity,
                                                                     long pQuantityDecrease)
      throws CommerceException{
      adjustNonGiftHandlingInstructionsForQuantityDecrease(pOrder, pShippingGroup, pCommerceItem, pNewQuantity, 0.0, pQuantityDecrease, 0.0);
    }
    
    
    //-------------------------------------
    /**
     * This will reduce the quantity of non-gift handling instructions that
     * exceed the new quantity to the new quantity.
     *
     * @param pOrder The order that the user is checking out
     * @param pShippingGroup The shipping Group that owns the relationship
     *        to the commerce item to be decreased.
     * @param pCommerceItem The commerce item that is associated with the relationship
     *        and whose quantity was decreased
     * @param pNewIntegralQuantity The new integral quantity for the item.
     * @param pNewQuantityWithFraction The new quantity with fraction for the item.
     * @param pQuantityDecrease The integral amount to decrease the relationship
     * @param pQuantityDecreaseWithFraction The amount to decrease the relationship
     * @throws CommerceException if the handling instructions could not be retrieved
     */
    public void adjustNonGiftHandlingInstructionsForQuantityDecrease(Order pOrder,
                                                                     ShippingGroup pShippingGroup,
                                                                     CommerceItem pCommerceItem,
                                                                     long pNewIntegralQuantity,
                                                                     double pNewQuantityWithFraction,
                                                                     long pQuantityDecrease,
                                                                     double pQuantityDecreaseWithFraction)
      throws CommerceException{
      HandlingInstructionManager himgr = getHandlingInstructionManager();
      List handlingInstructions = himgr.getHandlingInstructionsForCommerceItem
        (pShippingGroup, pCommerceItem.getId());
      Iterator handlings = handlingInstructions.iterator();
      HandlingInstruction hi = null;
      while(handlings.hasNext()){
        hi = (HandlingInstruction) handlings.next();
        // if it is a gift list handling instruction we don't care for any adjustments.
        if(hi instanceof GiftlistHandlingInstruction){
          continue;
        }
        // Each instruction is compared against the integral plus the fractional new quantity. For
        // example, with a new quantity of 3, an instruction for 5 is cut to 3 and an instruction
        // for 2 is left alone.
        if(NumberUtils.compareTo(hi.getQuantityDerivedAsFloatingPoint(), 
                                 NumberUtils.add(pNewIntegralQuantity, pNewQuantityWithFraction).doubleValue()) == 1){
          hi.setQuantity(pNewIntegralQuantity);
          hi.setQuantityWithFraction(pNewQuantityWithFraction);
        }
      } // while...
    }
    
    //-------------------------------------
    /**
     * This will increase the quantity of non-gift handling instructions
     * by the quantity increase.
     *
     * @param pOrder The order that the user is checking out
     * @param pShippingGroup The shipping Group that owns the relationship
     *        to the commerce item to be increased.
     * @param pCommerceItem The commerce item that is associated with the relationship
     *        and whose quantity was increased
     * @param pNewQuantity the new quantity of the commerce item.
     * @param pQuantityIncrease The amount to increase the relationship
     */
    public void adjustNonGiftHandlingInstructionsForQuantityIncrease(Order pOrder,
                                                                     ShippingGroup pShippingGroup,
                                                                     CommerceItem pCommerceItem,
                                                                     long pNewQuantity,
                                                                     long pQuantityIncrease)

      throws CommerceException{
      adjustNonGiftHandlingInstructionsForQuantityIncrease(pOrder, pShippingGroup, pCommerceItem, pNewQuantity, 0.0, pQuantityIncrease, 0.0);
    }
      
    
    //-------------------------------------
    public void adjustNonGiftHandlingInstructionsForQuantityIncrease(Order pOrder,
                                                                     ShippingGroup pShippingGroup,
                                                                     CommerceItem pCommerceItem,
                                                                     double pNewQuantityWithFraction,
                                                                     double pQuantityIncreaseWithFraction)

      throws CommerceException{
      adjustNonGiftHandlingInstructionsForQuantityIncrease(pOrder, pShippingGroup, pCommerceItem, 0, pNewQuantityWithFraction, 0, pQuantityIncreaseWithFraction);
    }
      
    
    //-------------------------------------
    public void adjustNonGiftHandlingInstructionsForQuantityIncrease(Order pOrder,
                                                                     ShippingGroup pShippingGroup,
                                                                     CommerceItem pCommerceItem,
                                                                     long pNewIntegralQuantity,
                                                                     double pNewQuantityWithFraction,
                                                                     long pQuantityIncrease,
                                                                     double pQuantityIncreaseWithFraction)

      throws CommerceException{
      HandlingInstructionManager himgr = getHandlingInstructionManager();
      List handlingInstructions = himgr.getHandlingInstructionsForCommerceItem
        (pShippingGroup, pCommerceItem.getId());
      Iterator handlings = handlingInstructions.iterator();

      HandlingInstruction hi = null;
      while(handlings.hasNext()){
        hi = (HandlingInstruction) handlings.next();
        // if it is a gift list handling instruction we don't care for any adjustments.
        if(hi instanceof GiftlistHandlingInstruction){
          continue;
        }
        // Each non-gift instruction grows by the same increase as the relationship. For example, 2
        // plus 3 gives 5.
        hi.setQuantityWithFraction(NumberUtils.add(hi.getQuantityWithFraction(), pQuantityIncreaseWithFraction).doubleValue());
        hi.setQuantity(hi.getQuantity() + pQuantityIncrease);
      }
    }    

} // of CommerceItemManager class
