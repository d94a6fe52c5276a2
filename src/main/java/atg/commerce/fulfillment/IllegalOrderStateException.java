package atg.commerce.fulfillment;

import atg.commerce.CommerceException;

/**
 * Thrown when an order is not in a state the fulfillment system can handle.
 */
public class IllegalOrderStateException
  extends CommerceException
{
  /**
   * Creates the exception.
   * @param pMessage what is wrong with the order
   */
  public IllegalOrderStateException(String pMessage) {
    super(pMessage);
  }
}
