/*
 * Stand-in for the platform's DropletException: an error reported to a page,
 * e.g. as a form exception. It keeps the message, the error code and the
 * cause.
 */
package atg.droplet;

import javax.servlet.ServletException;

/**
 * An error of a droplet or form handler, with an error code.
 */
public class DropletException extends ServletException {

  String mErrorCode;

  /** Creates an exception with a message. */
  public DropletException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception with a message and an error code. */
  public DropletException(String pMessage, String pErrorCode) {
    super(pMessage);
    mErrorCode = pErrorCode;
  }

  /** Creates an exception with a message and a cause. */
  public DropletException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  /** Creates an exception with a message, a cause and an error code. */
  public DropletException(String pMessage, Throwable pCause, String pErrorCode) {
    super(pMessage, pCause);
    mErrorCode = pErrorCode;
  }

  /** Returns the error code, or null. */
  public String getErrorCode() {
    return mErrorCode;
  }
}
