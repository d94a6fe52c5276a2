package atg.commerce.order.purchase;

import atg.commerce.order.CommerceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The staged shipping of part of a commerce item: how much of the item goes
 * to which shipping group (by its name in a ShippingGroupMapContainer), by
 * which relationship type and shipping method, with its handling
 * instructions. CommerceItemShippingInfoTools applies it to the order.
 */
public class CommerceItemShippingInfo
{
  /** The relationship type name for a shipping quantity */
  public static final String QUANTITY_TYPE = "SHIPPINGQUANTITY";

  /** The commerce item */
  protected CommerceItem mCommerceItem;
  /** The relationship type name */
  protected String mRelationshipType;
  /** The name of the shipping group */
  protected String mShippingGroupName;
  /** The shipping method */
  protected String mShippingMethod;
  /** The whole quantity */
  protected long mQuantity;
  /** The fractional quantity */
  protected double mQuantityWithFraction;
  /** The shipping group name a split goes to */
  protected String mSplitShippingGroupName;
  /** The whole quantity to split off */
  protected long mSplitQuantity;
  /** The fractional quantity to split off */
  protected double mSplitQuantityWithFraction;
  /** The HandlingInstructionInfos */
  protected List mHandlingInstructionInfos = new ArrayList();

  /**
   * Returns the commerce item.
   * @return the commerce item
   */
  public CommerceItem getCommerceItem() {
    return mCommerceItem;
  }

  /**
   * Sets the commerce item.
   * @param pCommerceItem the commerce item
   */
  public void setCommerceItem(CommerceItem pCommerceItem) {
    mCommerceItem = pCommerceItem;
  }

  /**
   * Returns the relationship type name, e.g. SHIPPINGQUANTITY.
   * @return the relationship type name
   */
  public String getRelationshipType() {
    return mRelationshipType;
  }

  /**
   * Sets the relationship type name.
   * @param pRelationshipType the relationship type name
   */
  public void setRelationshipType(String pRelationshipType) {
    mRelationshipType = pRelationshipType;
  }

  /**
   * Returns the relationship type name of a shipping quantity.
   * @return SHIPPINGQUANTITY
   */
  public String getQuantityType() {
    return QUANTITY_TYPE;
  }

  /**
   * Returns the shipping group name.
   * @return the shipping group name
   */
  public String getShippingGroupName() {
    return mShippingGroupName;
  }

  /**
   * Sets the shipping group name.
   * @param pShippingGroupName the shipping group name
   */
  public void setShippingGroupName(String pShippingGroupName) {
    mShippingGroupName = pShippingGroupName;
  }

  /**
   * Returns the shipping method.
   * @return the shipping method
   */
  public String getShippingMethod() {
    return mShippingMethod;
  }

  /**
   * Sets the shipping method.
   * @param pShippingMethod the shipping method
   */
  public void setShippingMethod(String pShippingMethod) {
    mShippingMethod = pShippingMethod;
  }

  /**
   * Returns the whole quantity.
   * @return the quantity
   */
  public long getQuantity() {
    return mQuantity;
  }

  /**
   * Sets the whole quantity.
   * @param pQuantity the quantity
   */
  public void setQuantity(long pQuantity) {
    mQuantity = pQuantity;
  }

  /**
   * Returns the fractional quantity.
   * @return the quantity with fraction
   */
  public double getQuantityWithFraction() {
    return mQuantityWithFraction;
  }

  /**
   * Sets the fractional quantity.
   * @param pQuantityWithFraction the quantity with fraction
   */
  public void setQuantityWithFraction(double pQuantityWithFraction) {
    mQuantityWithFraction = pQuantityWithFraction;
  }

  /**
   * Returns the fractional quantity if the commerce item is fractional,
   * else the whole quantity.
   * @return the quantity as a double
   */
  public double getQuantityDerivedAsFloatingPoint() {
    if (mCommerceItem != null && mCommerceItem.isFractional())
      return mQuantityWithFraction;
    return (double) mQuantity;
  }

  /**
   * Returns the shipping group name a split goes to.
   * @return the split shipping group name
   */
  public String getSplitShippingGroupName() {
    return mSplitShippingGroupName;
  }

  /**
   * Sets the shipping group name a split goes to.
   * @param pSplitShippingGroupName the split shipping group name
   */
  public void setSplitShippingGroupName(String pSplitShippingGroupName) {
    mSplitShippingGroupName = pSplitShippingGroupName;
  }

  /**
   * Returns the whole quantity to split off.
   * @return the split quantity
   */
  public long getSplitQuantity() {
    return mSplitQuantity;
  }

  /**
   * Sets the whole quantity to split off.
   * @param pSplitQuantity the split quantity
   */
  public void setSplitQuantity(long pSplitQuantity) {
    mSplitQuantity = pSplitQuantity;
  }

  /**
   * Returns the fractional quantity to split off.
   * @return the split quantity with fraction
   */
  public double getSplitQuantityWithFraction() {
    return mSplitQuantityWithFraction;
  }

  /**
   * Sets the fractional quantity to split off.
   * @param pSplitQuantityWithFraction the split quantity with fraction
   */
  public void setSplitQuantityWithFraction(double pSplitQuantityWithFraction) {
    mSplitQuantityWithFraction = pSplitQuantityWithFraction;
  }

  /**
   * Returns the HandlingInstructionInfos (the live list).
   * @return the list of HandlingInstructionInfo
   */
  public List getHandlingInstructionInfos() {
    return mHandlingInstructionInfos;
  }

  /**
   * Adds a HandlingInstructionInfo.
   * @param pHandlingInstructionInfo the info to add
   */
  public void addHandlingInstructionInfo(HandlingInstructionInfo pHandlingInstructionInfo) {
    mHandlingInstructionInfos.add(pHandlingInstructionInfo);
  }

  /**
   * Removes a HandlingInstructionInfo.
   * @param pHandlingInstructionInfo the info to remove
   */
  public void removeHandlingInstructionInfo(HandlingInstructionInfo pHandlingInstructionInfo) {
    mHandlingInstructionInfos.remove(pHandlingInstructionInfo);
  }

  /**
   * Returns a description for debugging.
   * @return the description
   */
  public String toString() {
    return "CommerceItemShippingInfo[item=" +
      (mCommerceItem == null ? null : mCommerceItem.getId()) +
      ", type=" + mRelationshipType +
      ", shippingGroupName=" + mShippingGroupName +
      ", shippingMethod=" + mShippingMethod +
      ", quantity=" + getQuantityDerivedAsFloatingPoint() +
      ", handlingInstructions=" + mHandlingInstructionInfos + "]";
  }
}
