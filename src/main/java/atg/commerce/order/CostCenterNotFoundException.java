package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * Thrown when a cost center id names no cost center in the container.
 */
public class CostCenterNotFoundException extends CommerceException {

  /**
   * Constructs a CostCenterNotFoundException
   */
  public CostCenterNotFoundException() {
    super();
  }

  /**
   * Constructs a CostCenterNotFoundException
   * @param pStr the exception string
   */
  public CostCenterNotFoundException(String pStr) {
    super(pStr);
  }

  /**
   * Constructs a CostCenterNotFoundException
   * @param pSourceException the source exception
   */
  public CostCenterNotFoundException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Constructs a CostCenterNotFoundException
   * @param pStr the exception string
   * @param pSourceException the source exception
   */
  public CostCenterNotFoundException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
