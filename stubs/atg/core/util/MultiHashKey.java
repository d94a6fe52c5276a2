/*
 * Stand-in for the platform's MultiHashKey: a map key made of several
 * objects. Equality and hashing are those of the whole key array, in order.
 */
package atg.core.util;

import java.util.Arrays;

/**
 * A composite hash key.
 */
public class MultiHashKey {

  final Object[] mKeys;

  /**
   * Creates a key.
   * @param pKeys the parts of the key
   * @param pOrdered true: element order matters (the only kind callers use)
   */
  public MultiHashKey(Object[] pKeys, boolean pOrdered) {
    mKeys = pKeys;
  }

  /** Returns the parts of the key. */
  public Object[] getKeys() {
    return mKeys;
  }

  /** {@inheritDoc} */
  @Override
  public boolean equals(Object pOther) {
    return pOther instanceof MultiHashKey && Arrays.equals(mKeys, ((MultiHashKey)pOther).mKeys);
  }

  /** {@inheritDoc} */
  @Override
  public int hashCode() {
    return Arrays.hashCode(mKeys);
  }
}
