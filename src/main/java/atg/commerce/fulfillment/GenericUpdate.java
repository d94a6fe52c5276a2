package atg.commerce.fulfillment;

import java.io.Serializable;

/**
 * A modification that sets one property of its target, e.g. the state of a
 * shipping group, keeping the value before and after.
 */
public class GenericUpdate
  extends Modification
{
  /**
   * Creates a record of a change that was made.
   * @param pTargetType the kind of object changed
   * @param pTargetId the id of the object changed
   * @param pPropertyName the property set
   * @param pOriginalValue the value before
   * @param pNewValue the value after
   */
  public GenericUpdate(int pTargetType, String pTargetId, String pPropertyName,
                       Serializable pOriginalValue, Serializable pNewValue) {
    setTargetType(pTargetType);
    setTargetId(pTargetId);
    mPropertyName = pPropertyName;
    mOriginalValue = pOriginalValue;
    mNewValue = pNewValue;
    setModificationStatus(STATUS_SUCCESS);
  }

  String mPropertyName;

  /**
   * Returns the name of the property set.
   * @return the property name
   */
  public String getPropertyName() {
    return mPropertyName;
  }

  Serializable mOriginalValue;

  /**
   * Returns the value before the change.
   * @return the original value
   */
  public Serializable getOriginalValue() {
    return mOriginalValue;
  }

  Serializable mNewValue;

  /**
   * Returns the value after the change.
   * @return the new value
   */
  public Serializable getNewValue() {
    return mNewValue;
  }

  /** Returns "property of target: old -> new". */
  @Override
  public String toString() {
    return mPropertyName + " of " + getTargetId() + ": " + mOriginalValue + " -> " + mNewValue;
  }
}
