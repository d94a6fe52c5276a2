/*
 * Stand-in for the platform's DropletFormException: a form error tied to the
 * path of the form field it concerns. It keeps the message, the field path,
 * the error code and the cause.
 */
package atg.droplet;

/**
 * A form error about one form field.
 */
public class DropletFormException extends DropletException {

  String mPropertyPath;

  /** Creates an exception for a field. */
  public DropletFormException(String pMessage, String pPropertyPath) {
    super(pMessage);
    mPropertyPath = pPropertyPath;
  }

  /** Creates an exception for a field, with an error code. */
  public DropletFormException(String pMessage, String pPropertyPath, String pErrorCode) {
    super(pMessage, pErrorCode);
    mPropertyPath = pPropertyPath;
  }

  /** Creates an exception for a field, with a cause and an error code. */
  public DropletFormException(String pMessage, Throwable pCause, String pPropertyPath, String pErrorCode) {
    super(pMessage, pCause, pErrorCode);
    mPropertyPath = pPropertyPath;
  }

  /** Returns the path of the field the error concerns. */
  public String getPropertyPath() {
    return mPropertyPath;
  }
}
