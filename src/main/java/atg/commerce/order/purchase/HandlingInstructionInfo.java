package atg.commerce.order.purchase;

import atg.commerce.order.HandlingInstruction;

/**
 * A handling instruction staged on a CommerceItemShippingInfo, with the
 * quantity of the item it covers while the shopper sets up shipping.
 */
public class HandlingInstructionInfo
{
  /** The handling instruction */
  protected HandlingInstruction mHandlingInstruction;

  /** The whole quantity */
  protected long mQuantity;

  /** The fractional quantity */
  protected double mQuantityWithFraction;

  /**
   * Creates an info for the given handling instruction.
   * @param pHandlingInstruction the handling instruction
   */
  public HandlingInstructionInfo(HandlingInstruction pHandlingInstruction) {
    mHandlingInstruction = pHandlingInstruction;
  }

  /**
   * Returns the handling instruction.
   * @return the handling instruction
   */
  public HandlingInstruction getHandlingInstruction() {
    return mHandlingInstruction;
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
   * Returns true if the info holds a fractional quantity.
   * @return true if quantityWithFraction is above zero
   */
  public boolean isFractional() {
    return mQuantityWithFraction > 0.0;
  }

  /**
   * Returns the fractional quantity if the info is fractional, else the
   * whole quantity.
   * @return the quantity as a double
   */
  public double getQuantityDerivedAsFloatingPoint() {
    return isFractional() ? mQuantityWithFraction : (double) mQuantity;
  }

  /**
   * Returns a description for debugging.
   * @return the description
   */
  public String toString() {
    return "HandlingInstructionInfo[" +
      (mHandlingInstruction == null ? null : mHandlingInstruction.getId()) +
      ", quantity=" + getQuantityDerivedAsFloatingPoint() + "]";
  }
}
