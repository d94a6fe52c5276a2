package atg.commerce.catalog.custom;

/**
 * An exception thrown by the catalog changes listener.
 */
public class CatalogChangesException
  extends RuntimeException {

  /**
   * The class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/custom/CatalogChangesException.java#3 $$Change: 1174377 $"; //$NON-NLS-1$


  /**
   * CatalogChangesException
   */
  public CatalogChangesException() {
  }

  
  /**
   * CatalogChangesException
   * @param pStr a String error message
   */
  public CatalogChangesException(String pStr) {
    super(pStr);
  }


  /**
   * CatalogChangesException
   * @param pSourceException a Throwable
   */
  public CatalogChangesException(Throwable pSourceException) {
    // Unchecked, so handleError can throw it out of service and listener methods that declare no
    // such exception. The wrapped cause stays available through getCause.
    super(pSourceException);
  }


  /**
   * CatalogChangesException
   * @param pStr a String error message
   * @param pSourceException a Throwable
   */
  public CatalogChangesException(String pStr, Throwable pSourceException) {
    super(pStr,pSourceException);
  }

}
