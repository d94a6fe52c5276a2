/*
 * Stand-in for the platform's WebHookException: a web hook message could not
 * be made or sent. It keeps the cause.
 */
package atg.service.webhook;

/**
 * Thrown when a web hook message fails.
 */
public class WebHookException extends Exception {

  /** Creates an exception wrapping a cause. */
  public WebHookException(Throwable pCause) {
    super(pCause);
  }
}
