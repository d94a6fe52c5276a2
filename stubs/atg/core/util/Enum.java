/*
 * Stand-in for the platform's Enum base class (type-safe constants before
 * Java enums). It keeps the name and ordinal.
 */
package atg.core.util;

/**
 * A named constant with an ordinal.
 */
public class Enum {

  final String mName;
  final int mOrdinal;

  /**
   * Creates a constant.
   * @param pName the name
   * @param pOrdinal the ordinal
   */
  protected Enum(String pName, int pOrdinal) {
    mName = pName;
    mOrdinal = pOrdinal;
  }

  /** Returns the name. */
  @Override
  public String toString() {
    return mName;
  }
}
