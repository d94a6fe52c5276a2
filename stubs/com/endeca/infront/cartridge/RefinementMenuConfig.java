/*
 * Stand-in for the search assembler's refinement menu configuration. It
 * keeps the dimension the menu refines.
 */
package com.endeca.infront.cartridge;

/**
 * The configuration of a refinement menu cartridge.
 */
public class RefinementMenuConfig {

  String mDimensionName;

  /** Returns the name of the dimension the menu refines. */
  public String getDimensionName() {
    return mDimensionName;
  }

  /** Sets the name of the dimension the menu refines. */
  public void setDimensionName(String pDimensionName) {
    mDimensionName = pDimensionName;
  }
}
