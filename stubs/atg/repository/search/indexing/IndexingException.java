/*
 * Stand-in for the indexing framework's exception (a host program).
 */
package atg.repository.search.indexing;

/**
 * Thrown when indexing fails.
 */
public class IndexingException extends Exception {

  /** Creates an exception wrapping a cause. */
  public IndexingException(Throwable pCause) {
    super(pCause);
  }
}
