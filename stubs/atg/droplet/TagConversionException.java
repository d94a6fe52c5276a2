/*
 * Stand-in for the platform's TagConversionException: a value could not be
 * converted. It keeps the message and the error code.
 */
package atg.droplet;

/**
 * Thrown by a tag converter that cannot convert a value.
 */
public class TagConversionException extends DropletException {

  /**
   * Creates an exception.
   * @param pMessage the message
   * @param pErrorCode the error code
   */
  public TagConversionException(String pMessage, String pErrorCode) {
    super(pMessage, pErrorCode);
  }
}
