package atg.commerce.catalog.custom;

/**
 * Thrown when a change would put a category or catalog inside itself, e.g.
 * a category added as a child of one of its own descendants.
 */
public class CatalogLoopException
  extends Exception
{
  /**
   * CatalogLoopException
   */
  public CatalogLoopException() {
  }

  /**
   * CatalogLoopException
   * @param pStr a String error message
   */
  public CatalogLoopException(String pStr) {
    super(pStr);
  }

  /**
   * CatalogLoopException
   * @param pSourceException a Throwable
   */
  public CatalogLoopException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * CatalogLoopException
   * @param pStr a String error message
   * @param pSourceException a Throwable
   */
  public CatalogLoopException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
