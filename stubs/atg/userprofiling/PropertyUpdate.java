/*
 * Stand-in for the platform's PropertyUpdate: a record of one property
 * change. It keeps the change kind, the property name and both values.
 */
package atg.userprofiling;

/**
 * One property change: name, old value and new value.
 */
public class PropertyUpdate {

  int mChangeSign;
  String mPropertyName;
  Object mOldValue;
  Object mNewValue;

  /**
   * Records a change.
   * @param pChangeSign the kind of change (0 for a plain update)
   * @param pPropertyName the property
   * @param pOldValue the value before
   * @param pNewValue the value after
   */
  public PropertyUpdate(int pChangeSign, String pPropertyName, Object pOldValue, Object pNewValue) {
    mChangeSign = pChangeSign;
    mPropertyName = pPropertyName;
    mOldValue = pOldValue;
    mNewValue = pNewValue;
  }

  /** Returns the kind of change. */
  public int getChangeSign() {
    return mChangeSign;
  }

  /** Returns the property name. */
  public String getPropertyName() {
    return mPropertyName;
  }

  /** Returns the value before. */
  public Object getOldValue() {
    return mOldValue;
  }

  /** Returns the value after. */
  public Object getNewValue() {
    return mNewValue;
  }
}
