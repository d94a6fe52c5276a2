package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * Thrown when a shipping group id names no shipping group in the container.
 */
public class ShippingGroupNotFoundException extends CommerceException {

  /**
   * Constructs a ShippingGroupNotFoundException
   */
  public ShippingGroupNotFoundException() {
    super();
  }

  /**
   * Constructs a ShippingGroupNotFoundException
   * @param pStr the exception string
   */
  public ShippingGroupNotFoundException(String pStr) {
    super(pStr);
  }

  /**
   * Constructs a ShippingGroupNotFoundException
   * @param pSourceException the source exception
   */
  public ShippingGroupNotFoundException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Constructs a ShippingGroupNotFoundException
   * @param pStr the exception string
   * @param pSourceException the source exception
   */
  public ShippingGroupNotFoundException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
