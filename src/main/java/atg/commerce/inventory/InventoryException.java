package atg.commerce.inventory;

import atg.commerce.CommerceException;

/**
 * Raised by an inventory manager when an inventory operation cannot be carried out: the store
 * could not be read or updated, a lock could not be obtained, or a value given is not valid.
 * A missing inventory item is reported with the subclass {@link MissingInventoryItemException}.
 */
public class InventoryException extends CommerceException
{
  /** Constructs an InventoryException with no message. */
  public InventoryException() {
    super();
  }

  /**
   * Constructs an InventoryException with a message.
   * @param pStr the message
   */
  public InventoryException(String pStr) {
    super(pStr);
  }

  /**
   * Constructs an InventoryException wrapping a lower-level failure.
   * @param pSourceException the cause
   */
  public InventoryException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Constructs an InventoryException with a message and the lower-level failure.
   * @param pStr the message
   * @param pSourceException the cause
   */
  public InventoryException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
