/*
 * Stand-in for the search assembler's refinement menu. It keeps the
 * dimension name and the name displayed for it.
 */
package com.endeca.infront.cartridge;

/**
 * A menu of refinements of one dimension.
 */
public class RefinementMenu {

  String mDimensionName;
  String mDisplayName;

  /** Returns the name of the dimension. */
  public String getDimensionName() {
    return mDimensionName;
  }

  /** Sets the name of the dimension. */
  public void setDimensionName(String pDimensionName) {
    mDimensionName = pDimensionName;
  }

  /** Returns the name displayed for the dimension. */
  public String getDisplayName() {
    return mDisplayName;
  }

  /** Sets the name displayed for the dimension. */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }
}
