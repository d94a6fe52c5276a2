/*
 * Stand-in for the platform's exception for repository features that an
 * implementation does not offer.
 */
package atg.repository;

/**
 * Thrown when a repository feature is not supported.
 */
public class UnsupportedFeatureException extends RepositoryException {

  /** Creates an exception without message. */
  public UnsupportedFeatureException() {
    super();
  }

  /** Creates an exception with a message. */
  public UnsupportedFeatureException(String pMessage) {
    super(pMessage);
  }
}
