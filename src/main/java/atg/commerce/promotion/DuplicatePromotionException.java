package atg.commerce.promotion;

/**
* Exception that is thrown to indicate that a duplicate promotion is being used.
*
**/
public class DuplicatePromotionException extends PromotionException {

  //-------------------------------------
  // Class version string
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/DuplicatePromotionException.java#3 $$Change: 1174377 $";

  //-------------------------------------
  /**
  * Constructor.
  *
  */
  public DuplicatePromotionException() {
  }


  //-------------------------------------
  /**
  * Constructor.
  *
  */
  public DuplicatePromotionException(String pStr) {
    // The message is passed unchanged to PromotionException.
    super(pStr);
  }

 //-------------------------------------
  /**
  * Constructor.
  *
  */
  public DuplicatePromotionException( String pErrorCode , String pStr  ) {
    // Argument order is error code first, then message; both go to PromotionException as given.
    super( pErrorCode, pStr );
  }


  //-------------------------------------
  /**
  * Constructor.
  *
  */
  public DuplicatePromotionException(Throwable pSourceException ) {
    // Wraps the given cause with no message of its own.
    super(pSourceException);
  }

  //-------------------------------------
  /**
  * Constructor.
  *
  */
  public DuplicatePromotionException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

} // end of class
