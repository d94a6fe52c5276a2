package atg.commerce.inventory;

/**
 * This exception is raised when the inventory repository does not contain
 *  an inventory item with a given catalogRefId.
 */
public class MissingInventoryItemException extends InventoryException
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/MissingInventoryItemException.java#3 $$Change: 1174377 $";


  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * Constructs a new MissingInventoryItemException object.
   */
  public MissingInventoryItemException(){
  }

  /**
   * Constructs a new MissingInventoryItemException object with the specified message.
   * @param pStr The message string
   */
  public MissingInventoryItemException(String pStr){
    // The message becomes the text reported by getMessage through the InventoryException chain.
    super(pStr);
  }

  /**
   * Constructs a new MissingInventoryItemException object with the specified source exception.
   * @param pSourceException The source exception object
   */
  public MissingInventoryItemException(Throwable pSourceException){
    // Wraps the underlying failure as the cause, so callers can catch one inventory type and still
    // inspect the original.
    super(pSourceException);
  }

  /**
   * Constructs a new MissingInventoryItemException object with the specified
   * message and source exception.
   * @param pStr The message string
   * @param pSourceException The source exception object
   */
  public MissingInventoryItemException(String pStr, Throwable pSourceException) {
    // Keeps both a specific message and the root cause.
    super(pStr, pSourceException);
  }

}   // end of class
