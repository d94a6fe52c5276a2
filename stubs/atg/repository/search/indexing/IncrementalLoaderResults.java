/*
 * Stand-in for the indexing framework's results of an incremental load (a
 * host program): success and the failure, if any.
 */
package atg.repository.search.indexing;

/**
 * The outcome of an incremental load.
 */
public class IncrementalLoaderResults extends LoaderResults {

  boolean mSuccess;
  Throwable mException;

  /** Creates results. */
  public IncrementalLoaderResults(boolean pSuccess, Throwable pException) {
    mSuccess = pSuccess;
    mException = pException;
  }
}
