/*
 * Stand-in for the platform's ContainerException: a checked exception that
 * wraps a source exception (kept as the cause).
 */
package atg.core.exception;

/**
 * A checked exception holding an optional source exception.
 */
public class ContainerException extends Exception implements ContainableException {

  /** Creates an exception with no message. */
  public ContainerException() {
    super();
  }

  /** Creates an exception with a message. */
  public ContainerException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception wrapping a source exception. */
  public ContainerException(Throwable pSourceException) {
    super(pSourceException);
  }

  /** Creates an exception with a message and a source exception. */
  public ContainerException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  /** {@inheritDoc} */
  public Throwable getSourceException() {
    return getCause();
  }
}
