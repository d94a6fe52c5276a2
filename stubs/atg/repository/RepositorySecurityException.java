/*
 * Stand-in for the platform's exception for access denied by a secured
 * repository.
 */
package atg.repository;

/**
 * Thrown when access to a repository item is denied.
 */
public class RepositorySecurityException extends RepositoryException {

  /** Creates an exception with a message. */
  public RepositorySecurityException(String pMessage) {
    super(pMessage);
  }
}
