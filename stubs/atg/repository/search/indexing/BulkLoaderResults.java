/*
 * Stand-in for the indexing framework's results of a bulk load (a host
 * program): the document count and whether the load was needed.
 */
package atg.repository.search.indexing;

/**
 * The outcome of a bulk load.
 */
public class BulkLoaderResults extends LoaderResults {

  int mDocumentCount;
  boolean mBulkLoadUnnecessary;

  /** Creates results for the given number of documents. */
  public BulkLoaderResults(int pDocumentCount) {
    mDocumentCount = pDocumentCount;
  }

  /** Sets whether the bulk load was unnecessary. */
  public void setBulkLoadUnnecessary(boolean pBulkLoadUnnecessary) {
    mBulkLoadUnnecessary = pBulkLoadUnnecessary;
  }
}
