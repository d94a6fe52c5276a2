package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One line of an item's price breakdown: a quantity sold at one unit price
 * under one set of promotions. PricingTools builds these from an item's
 * detailed price infos (splitting off a unit that takes the rounding rest)
 * and UnitPriceDetailDroplet renders them.
 */
public class UnitPriceBean
{
  /**
   * Creates a bean for a detailed price info: its quantity, its unit price
   * (amount divided by quantity) and the promotions of its adjustments.
   * @param pInfo the detailed price info
   * @param pItem the commerce item the detail belongs to, or null
   * @param pExtraBeanInfo extra information, e.g. "groupIndex" and
   *   "groupPricingModel" for a detail discounted as part of a group; may be null
   */
  public UnitPriceBean(DetailedItemPriceInfo pInfo, CommerceItem pItem, Map pExtraBeanInfo) {
    mQuantity = pInfo.getQuantity();
    mQuantityWithFraction = pInfo.getQuantityWithFraction();
    mUnitPrice = pInfo.getDetailedUnitPrice();
    mCommerceItem = pItem;
    mExtraBeanInfo = pExtraBeanInfo;
    List adjustments = pInfo.getAdjustments();
    if (adjustments != null) {
      for (Iterator iter = adjustments.iterator(); iter.hasNext();) {
        Object model = ((PricingAdjustment) iter.next()).getPricingModel();
        if (model != null && !mPricingModels.contains(model))
          mPricingModels.add(model);
      }
    }
  }

  //-------------------------------------
  // property: quantity
  long mQuantity;

  /**
   * Sets the whole quantity sold at the unit price.
   */
  public void setQuantity(long pQuantity) {
    mQuantity = pQuantity;
  }

  /**
   * Returns the whole quantity sold at the unit price.
   */
  public long getQuantity() {
    return mQuantity;
  }

  //-------------------------------------
  // property: quantityWithFraction
  double mQuantityWithFraction;

  /**
   * Sets the fractional quantity sold at the unit price; 0 for whole items.
   */
  public void setQuantityWithFraction(double pQuantityWithFraction) {
    mQuantityWithFraction = pQuantityWithFraction;
  }

  /**
   * Returns the fractional quantity sold at the unit price; 0 for whole items.
   */
  public double getQuantityWithFraction() {
    return mQuantityWithFraction;
  }

  /**
   * Returns the fractional quantity when it is above 0, else the whole
   * quantity.
   */
  public double getQuantityDerivedAsFloatingPoint() {
    return (mQuantityWithFraction > 0) ? mQuantityWithFraction : (double) mQuantity;
  }

  //-------------------------------------
  // property: unitPrice
  double mUnitPrice;

  /**
   * Sets the price of one unit.
   */
  public void setUnitPrice(double pUnitPrice) {
    mUnitPrice = pUnitPrice;
  }

  /**
   * Returns the price of one unit.
   */
  public double getUnitPrice() {
    return mUnitPrice;
  }

  //-------------------------------------
  // property: pricingModels
  List mPricingModels = new ArrayList();

  /**
   * Returns the promotions that gave this unit price, each once.
   */
  public List getPricingModels() {
    return mPricingModels;
  }

  //-------------------------------------
  // property: commerceItem
  CommerceItem mCommerceItem;

  /**
   * Returns the commerce item the price belongs to, or null.
   */
  public CommerceItem getCommerceItem() {
    return mCommerceItem;
  }

  //-------------------------------------
  // property: extraBeanInfo
  Map mExtraBeanInfo;

  /**
   * Returns the extra information given at creation, or null.
   */
  public Map getExtraBeanInfo() {
    return mExtraBeanInfo;
  }

  /**
   * Returns the quantity, unit price and promotions.
   */
  @Override
  public String toString() {
    return "UnitPriceBean[quantity=" + getQuantityDerivedAsFloatingPoint() + "; unitPrice=" + mUnitPrice +
      "; pricingModels=" + mPricingModels.size() + "]";
  }
}
