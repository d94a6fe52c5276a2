/*
 * Holds the keys that identify an item for pricing (product, SKU, parent SKU, item class type,
 * currency) together with the prices found for it: list and sale price, the price list, its
 * scheme, an on-sale flag, list and sale volume tiers, and free-form serializable attributes. The
 * constructor fixes the keys, and the price fields are filled later through setters. isItemMatch
 * compares a commerce item and an optional parent item against the keys to decide whether this
 * source applies to them. toString dumps every field, reading each tier's quantity and price
 * properties.
 */
package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemPriceSource
  implements Serializable
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/ItemPriceSource.java#4 $$Change: 1179550 $";

  /**
   * Only the five identifying keys are set here; prices, price list, scheme and tiers stay null,
   * onSale stays false, and the attribute map starts empty until the setters or addAttribute are
   * called.
   */
  public ItemPriceSource(String pProductId, String pSkuId, String pParentSkuId, String pCommerceItemType, String pCurrencyCode)
  {
    setProductId(pProductId);
    setSkuId(pSkuId);
    setParentSkuId(pParentSkuId);
    setCommerceItemClassType(pCommerceItemType);
    setCurrencyCode(pCurrencyCode);
  }

  protected String mCurrencyCode = null;

  public String getCurrencyCode()
  {
    return this.mCurrencyCode;
  }

  public void setCurrencyCode(String pCurrencyCode)
  {
    this.mCurrencyCode = pCurrencyCode;
  }

  protected RepositoryItem mPriceList = null;

  public RepositoryItem getPriceList()
  {
    return this.mPriceList;
  }

  public void setPriceList(RepositoryItem pPriceList)
  {
    this.mPriceList = pPriceList;
  }

  protected String mCommerceItemClassType = null;

  public String getCommerceItemClassType()
  {
    return this.mCommerceItemClassType;
  }

  public void setCommerceItemClassType(String pCommerceItemClassType)
  {
    this.mCommerceItemClassType = pCommerceItemClassType;
  }

  /**
   * Stored independently of mSalePrice; nothing in this class derives one from the other.
   */
  protected boolean mOnSale = false;

  public boolean isOnSale()
  {
    return this.mOnSale;
  }

  public void setOnSale(boolean pOnSale)
  {
    this.mOnSale = pOnSale;
  }

  protected String mPriceListScheme = null;

  public String getPriceListScheme() {
    return this.mPriceListScheme;
  }

  public void setPriceListScheme(String pPriceListScheme)
  {
    this.mPriceListScheme = pPriceListScheme;
  }

  protected String mProductId = null;

  public String getProductId()
  {
    return this.mProductId;
  }

  public void setProductId(String pProductId)
  {
    this.mProductId = pProductId;
  }

  protected String mSkuId = null;

  public String getSkuId()
  {
    return this.mSkuId;
  }

  public void setSkuId(String pSkuId)
  {
    this.mSkuId = pSkuId;
  }

  protected String mParentSkuId = null;

  public String getParentSkuId()
  {
    return this.mParentSkuId;
  }

  public void setParentSkuId(String pParentSkuId)
  {
    this.mParentSkuId = pParentSkuId;
  }

  /**
   * The attribute accessors below tolerate this being null: addAttribute recreates it,
   * getAttribute returns null, and removeAttribute does nothing.
   */
  protected Map mAttributes = new HashMap(0);

  /**
   * Values must be Serializable so the map can be written with this object; a key that is not
   * serializable would still make serializing this object fail.
   */
  public void addAttribute(Object pKey, Serializable pAttribute) {
    if (this.mAttributes == null) {
      this.mAttributes = new HashMap();
    }
    this.mAttributes.put(pKey, pAttribute);
  }

  /**
   * Returns null both when the key is absent and when the map itself is null, so callers cannot
   * tell the two cases apart.
   */
  public Object getAttribute(Object pKey) {
    if (this.mAttributes == null) {
      return null;
    }
    return this.mAttributes.get(pKey);
  }

  public void removeAttribute(Object pKey) {
    if (this.mAttributes == null) {
      return;
    }
    this.mAttributes.remove(pKey);
  }

  /**
   * Boxed so that null can mean no list price has been set; toString prints it as "null".
   */
  protected Double mListPrice = null;

  public Double getListPrice()
  {
    return this.mListPrice;
  }

  public void setListPrice(Double pListPrice)
  {
    this.mListPrice = pListPrice;
  }

  protected Double mSalePrice = null;

  public Double getSalePrice()
  {
    return this.mSalePrice;
  }

  public void setSalePrice(Double pSalePrice)
  {
    this.mSalePrice = pSalePrice;
  }

  /**
   * Each tier element is expected to be a RepositoryItem with a Long "quantity" and a Double
   * "price" property, as toString reads them. The two adjusted-quantity fields default to 0 and
   * are only changed through their setters.
   */
  protected List mListVolumeLevels = null;
  protected long mLastListTierQuantityAdjusted;
  protected double mLastListTierQuantityWithFractionAdjusted;

  public List getListVolumeLevels()
  {
    return this.mListVolumeLevels;
  }

  public void setListVolumeLevels(List pVolumeLevels) {
    this.mListVolumeLevels = pVolumeLevels;
  }

  public long getLastListTierQuantityAdjusted() {
    return this.mLastListTierQuantityAdjusted;
  }

  public void setLastListTierQuantityAdjusted(long pLastListTierQuantityAdjusted) {
    this.mLastListTierQuantityAdjusted = pLastListTierQuantityAdjusted;
  }

  public double getLastListTierQuantityWithFractionAdjusted() {
    return this.mLastListTierQuantityWithFractionAdjusted;
  }

  public void setLastListTierQuantityWithFractionAdjusted(double pLastListTierQuantityWithFractionAdjusted) {
    this.mLastListTierQuantityWithFractionAdjusted = pLastListTierQuantityWithFractionAdjusted;
  }

  // Prefers the fractional quantity when set, otherwise falls back to the whole-number quantity
  public double getLastListTierQuantityAdjustedDerivedAsFloatingPoint()
  {
    // Worked example: with a fractional value of 2.5 and a whole value of 3 the result is 2.5;
    // with the fractional value left at its default 0.0, or set negative, the result is 3.0.
    return (getLastListTierQuantityWithFractionAdjusted() > 0.0D) ? getLastListTierQuantityWithFractionAdjusted() : Long.valueOf(getLastListTierQuantityAdjusted()).doubleValue();
  }

  /**
   * Sale tiers mirror the list tiers, but only a whole-number adjusted quantity is kept for them.
   */
  protected List mSaleVolumeLevels = null;
  protected long mLastSaleTierQuantityAdjusted;

  public List getSaleVolumeLevels() {
    return this.mSaleVolumeLevels;
  }

  public void setSaleVolumeLevels(List pSaleVolumeLevels) {
    this.mSaleVolumeLevels = pSaleVolumeLevels;
  }

  public long getLastSaleTierQuantityAdjusted() {
    return this.mLastSaleTierQuantityAdjusted;
  }

  public void setLastSaleTierQuantityAdjusted(long pLastSaleTierQuantityAdjusted) {
    this.mLastSaleTierQuantityAdjusted = pLastSaleTierQuantityAdjusted;
  }

  /**
   * The item's SKU is its catalogRefId, and its product id comes from its auxiliary data.
   */
  public boolean isItemMatch(CommerceItem pCommerceItem, CommerceItem pParentCommerceItem) {
    String itemSkuId = pCommerceItem.getCatalogRefId();
    String itemProductId = pCommerceItem.getAuxiliaryData().getProductId();

    // When the auxiliary data has no product id, the repository id of the product reference is
    // used instead, or null when there is no reference.
    if (itemProductId == null) {
      itemProductId = pCommerceItem.getAuxiliaryData().getProductRef() == null ? null : ((RepositoryItem)pCommerceItem.getAuxiliaryData().getProductRef()).getRepositoryId();
    }

    // SKU and product are compared null-safely: both null counts as a match, while one null and
    // one set is a mismatch. For example, a source SKU of "s1" against an item SKU of null returns
    // false. The class type comparison calls equals on this source's type, so that type must be
    // non-null.
    if (((((itemSkuId == null) && (getSkuId() != null)) || ((itemSkuId != null) && (!itemSkuId.equals(getSkuId()))))) || ((((itemProductId == null) && (getProductId() != null)) || ((itemProductId != null) && (!itemProductId.equals(getProductId()))))) || (!getCommerceItemClassType().equals(pCommerceItem.getCommerceItemClassType())))
    {
      return false;
    }

    // The parent SKU is checked only when a parent item is passed. In that case this source's
    // parent SKU must be set and equal the parent's catalogRefId. Without a parent item, a source
    // that has a parent SKU still matches a standalone item.
    if ((pParentCommerceItem != null) && (((getParentSkuId() == null) || (!getParentSkuId().equals(pParentCommerceItem.getCatalogRefId())))))
    {
      return false;
    }
    return true;
  }

  public String toString()
  {
    // Builds one line per field using the platform line separator, printing null fields as "null".
    StringBuffer sb = new StringBuffer();
    sb.append(System.getProperty("line.separator"));
    sb.append(" Product Id: ").append(this.mProductId == null ? "null" : this.mProductId);
    sb.append(System.getProperty("line.separator"));
    sb.append(" Sku Id: ").append(this.mSkuId == null ? "null" : this.mSkuId);
    sb.append(System.getProperty("line.separator"));
    sb.append(" Parent sku Id: ").append(this.mParentSkuId == null ? "null" : this.mParentSkuId);
    sb.append(System.getProperty("line.separator"));
    sb.append(" On sale: ").append(this.mOnSale);
    sb.append(System.getProperty("line.separator"));
    sb.append(" Currency: ").append(this.mCurrencyCode == null ? "null" : this.mCurrencyCode);
    sb.append(System.getProperty("line.separator"));
    sb.append(" Item type: ").append(this.mCommerceItemClassType == null ? "null" : this.mCommerceItemClassType);
    sb.append(System.getProperty("line.separator"));
    sb.append(" Pricelist scheme: ").append(this.mPriceListScheme == null ? "null" : this.mPriceListScheme);
    sb.append(System.getProperty("line.separator"));
    sb.append(" List price: ").append(this.mListPrice == null ? "null" : this.mListPrice);
    sb.append(System.getProperty("line.separator"));
    sb.append(" Sale price: ").append(this.mSalePrice == null ? "null" : this.mSalePrice);
    sb.append(System.getProperty("line.separator"));
    sb.append(" Price list: ").append(this.mPriceList == null ? "null" : this.mPriceList);
    sb.append(System.getProperty("line.separator"));
    // Tiers are printed only when the list is non-null. Each element is cast to RepositoryItem and
    // its quantity and price are unboxed, so every tier must carry both properties as non-null
    // Long and Double values.
    if (this.mListVolumeLevels != null) {
      sb.append(" List volume levels: ");
      sb.append(System.getProperty("line.separator"));
      Iterator listleverator = this.mListVolumeLevels.iterator();
      while (listleverator.hasNext()) {
        RepositoryItem currentListLevel = (RepositoryItem)listleverator.next();
        long currentListLevelQuantity = (Long)currentListLevel.getPropertyValue("quantity");
        double currentListLevelPrice = (Double)currentListLevel.getPropertyValue("price");
        sb.append(" quantity: " + currentListLevelQuantity);
        sb.append(" level: " + currentListLevelPrice);
        sb.append(System.getProperty("line.separator"));
      }
    }

    // Prints sale tiers in the same quantity/level format as the list tiers, with the same
    // requirements on each element.
    if (this.mSaleVolumeLevels != null) {
      sb.append(" Sale volume levels: ");
      sb.append(System.getProperty("line.separator"));
      Iterator saleleverator = this.mSaleVolumeLevels.iterator();
      while (saleleverator.hasNext()) {
        RepositoryItem currentListLevel = (RepositoryItem)saleleverator.next();
        long currentListLevelQuantity = (Long)currentListLevel.getPropertyValue("quantity");
        double currentListLevelPrice = (Double)currentListLevel.getPropertyValue("price");
        sb.append(" quantity: " + currentListLevelQuantity);
        sb.append(" level: " + currentListLevelPrice);
        sb.append(System.getProperty("line.separator"));
      }
    }
    sb.append(System.getProperty("line.separator"));
    // The attribute map is rendered through its own toString.
    sb.append(" Attributes: ").append(this.mAttributes == null ? "null" : this.mAttributes);
    return sb.toString();
  }
}
