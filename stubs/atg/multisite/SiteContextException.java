/*
 * Stand-in for the platform's SiteContextException: a site or its context
 * could not be found. It keeps the message and the cause.
 */
package atg.multisite;

/**
 * Thrown when a site context cannot be made.
 */
public class SiteContextException extends Exception {

  /** Creates an exception with a message and a cause. */
  public SiteContextException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
