/*
 * Stand-in for the platform's repository exception. It keeps the message and
 * the wrapped cause.
 */
package atg.repository;

/**
 * Thrown when a repository operation fails.
 */
public class RepositoryException extends Exception {

  /** Creates an exception without message. */
  public RepositoryException() {
    super();
  }

  /** Creates an exception with a message. */
  public RepositoryException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception wrapping a cause. */
  public RepositoryException(Throwable pSourceException) {
    super(pSourceException);
  }

  /** Creates an exception with a message and a cause. */
  public RepositoryException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  /** Returns the wrapped cause, or null. */
  public Throwable getSourceException() {
    return getCause();
  }
}
