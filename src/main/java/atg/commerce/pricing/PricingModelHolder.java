package atg.commerce.pricing;

import atg.commerce.promotion.PromotionTools;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Map;

/**
 * The component that holds the pricing models (promotions) of one user, for
 * use when that user's orders are priced: the item, order, shipping and tax
 * promotions, each found by its pricing engine from the user's profile and
 * the global promotions. They are loaded on first use and again on
 * initializePricingModels.
 */
public class PricingModelHolder
  extends GenericService
{
  //-------------------------------------
  // property: profile
  //-------------------------------------
  RepositoryItem mProfile;

  /**
   * Sets the user whose promotions are held.
   * @param pProfile the new value
   */
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }

  /**
   * Returns the user whose promotions are held.
   * @return the value
   */
  public RepositoryItem getProfile() {
    return mProfile;
  }

  //-------------------------------------
  // property: itemPricingEngine
  //-------------------------------------
  ItemPricingEngine mItemPricingEngine;

  /**
   * Sets the engine finding the item promotions.
   * @param pItemPricingEngine the new value
   */
  public void setItemPricingEngine(ItemPricingEngine pItemPricingEngine) {
    mItemPricingEngine = pItemPricingEngine;
  }

  /**
   * Returns the engine finding the item promotions.
   * @return the value
   */
  public ItemPricingEngine getItemPricingEngine() {
    return mItemPricingEngine;
  }

  //-------------------------------------
  // property: orderPricingEngine
  //-------------------------------------
  OrderPricingEngine mOrderPricingEngine;

  /**
   * Sets the engine finding the order promotions.
   * @param pOrderPricingEngine the new value
   */
  public void setOrderPricingEngine(OrderPricingEngine pOrderPricingEngine) {
    mOrderPricingEngine = pOrderPricingEngine;
  }

  /**
   * Returns the engine finding the order promotions.
   * @return the value
   */
  public OrderPricingEngine getOrderPricingEngine() {
    return mOrderPricingEngine;
  }

  //-------------------------------------
  // property: shippingPricingEngine
  //-------------------------------------
  ShippingPricingEngine mShippingPricingEngine;

  /**
   * Sets the engine finding the shipping promotions.
   * @param pShippingPricingEngine the new value
   */
  public void setShippingPricingEngine(ShippingPricingEngine pShippingPricingEngine) {
    mShippingPricingEngine = pShippingPricingEngine;
  }

  /**
   * Returns the engine finding the shipping promotions.
   * @return the value
   */
  public ShippingPricingEngine getShippingPricingEngine() {
    return mShippingPricingEngine;
  }

  //-------------------------------------
  // property: taxPricingEngine
  //-------------------------------------
  TaxPricingEngine mTaxPricingEngine;

  /**
   * Sets the engine finding the tax promotions.
   * @param pTaxPricingEngine the new value
   */
  public void setTaxPricingEngine(TaxPricingEngine pTaxPricingEngine) {
    mTaxPricingEngine = pTaxPricingEngine;
  }

  /**
   * Returns the engine finding the tax promotions.
   * @return the value
   */
  public TaxPricingEngine getTaxPricingEngine() {
    return mTaxPricingEngine;
  }

  //-------------------------------------
  // property: promotionTools
  //-------------------------------------
  PromotionTools mPromotionTools;

  /**
   * Sets the promotion tools.
   * @param pPromotionTools the new value
   */
  public void setPromotionTools(PromotionTools pPromotionTools) {
    mPromotionTools = pPromotionTools;
  }

  /**
   * Returns the promotion tools.
   * @return the value
   */
  public PromotionTools getPromotionTools() {
    return mPromotionTools;
  }

  //-------------------------------------
  // property: itemPricingModels
  //-------------------------------------
  Collection mItemPricingModels;

  /**
   * Sets the item promotions.
   * @param pItemPricingModels the promotions
   */
  public void setItemPricingModels(Collection pItemPricingModels) {
    mItemPricingModels = pItemPricingModels;
  }

  /**
   * Returns the item promotions, loading them all on first use.
   * @return the promotions
   */
  public Collection getItemPricingModels() {
    if (mItemPricingModels == null)
      initializePricingModels();
    return mItemPricingModels;
  }

  //-------------------------------------
  // property: orderPricingModels
  //-------------------------------------
  Collection mOrderPricingModels;

  /**
   * Sets the order promotions.
   * @param pOrderPricingModels the promotions
   */
  public void setOrderPricingModels(Collection pOrderPricingModels) {
    mOrderPricingModels = pOrderPricingModels;
  }

  /**
   * Returns the order promotions, loading them all on first use.
   * @return the promotions
   */
  public Collection getOrderPricingModels() {
    if (mOrderPricingModels == null)
      initializePricingModels();
    return mOrderPricingModels;
  }

  //-------------------------------------
  // property: shippingPricingModels
  //-------------------------------------
  Collection mShippingPricingModels;

  /**
   * Sets the shipping promotions.
   * @param pShippingPricingModels the promotions
   */
  public void setShippingPricingModels(Collection pShippingPricingModels) {
    mShippingPricingModels = pShippingPricingModels;
  }

  /**
   * Returns the shipping promotions, loading them all on first use.
   * @return the promotions
   */
  public Collection getShippingPricingModels() {
    if (mShippingPricingModels == null)
      initializePricingModels();
    return mShippingPricingModels;
  }

  //-------------------------------------
  // property: taxPricingModels
  //-------------------------------------
  Collection mTaxPricingModels;

  /**
   * Sets the tax promotions.
   * @param pTaxPricingModels the promotions
   */
  public void setTaxPricingModels(Collection pTaxPricingModels) {
    mTaxPricingModels = pTaxPricingModels;
  }

  /**
   * Returns the tax promotions, loading them all on first use.
   * @return the promotions
   */
  public Collection getTaxPricingModels() {
    if (mTaxPricingModels == null)
      initializePricingModels();
    return mTaxPricingModels;
  }

  //-------------------------------------
  // property: promotionStatusMap
  //-------------------------------------
  Map mPromotionStatusMap;

  /**
   * Sets the map from promotion to the profile's promotion status item.
   * @param pPromotionStatusMap the map
   */
  public void setPromotionStatusMap(Map pPromotionStatusMap) {
    mPromotionStatusMap = pPromotionStatusMap;
  }

  /**
   * Returns the map from promotion to the profile's promotion status item,
   * made by the promotion tools on first use.
   * @return the map, or null if there are no promotion tools
   */
  public Map getPromotionStatusMap() {
    if (mPromotionStatusMap == null && getPromotionTools() != null && getProfile() != null)
      mPromotionStatusMap = getPromotionTools().createPromotionStatusMap(getProfile());
    return mPromotionStatusMap;
  }

  /**
   * Loads the item, order, shipping and tax promotions of the profile again
   * from the engines, and forgets the promotion status map.
   */
  public void initializePricingModels() {
    RepositoryItem profile = getProfile();
    mItemPricingModels = getItemPricingEngine() == null ? null : getItemPricingEngine().getPricingModels(profile);
    mOrderPricingModels = getOrderPricingEngine() == null ? null : getOrderPricingEngine().getPricingModels(profile);
    mShippingPricingModels = getShippingPricingEngine() == null ? null : getShippingPricingEngine().getPricingModels(profile);
    mTaxPricingModels = getTaxPricingEngine() == null ? null : getTaxPricingEngine().getPricingModels(profile);
    mPromotionStatusMap = null;
  }
}
