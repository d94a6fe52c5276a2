package atg.commerce.util;

/**
 * Exception thrown if lock name not specified
 */
public class NoLockNameException extends Exception {
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/NoLockNameException.java#3 $$Change: 1174377 $";

  /**
   * Empty no-arg constructor
   */
  public NoLockNameException() {
   //Empty
  }

  /**
   * Constructs NoLockNameException with a string message included
   */
  public NoLockNameException(String pMsg) {
    // The message is passed to Exception unchanged. The no-arg constructor leaves the message
    // null.
    super(pMsg);
  }
}
