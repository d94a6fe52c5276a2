/*
 * Stand-in for the platform's concurrent-update exception: a repository
 * exception marking an update that lost against another one.
 */
package atg.repository;

/**
 * Thrown when an item was changed by someone else in the meantime.
 */
public class ConcurrentUpdateException extends RepositoryException {

  /** Creates an exception without message. */
  public ConcurrentUpdateException() {
    super();
  }

  /** Creates an exception with a message. */
  public ConcurrentUpdateException(String pMessage) {
    super(pMessage);
  }
}
