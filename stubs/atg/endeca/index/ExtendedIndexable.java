/*
 * Stand-in for the platform's interface of components that take part in a
 * search indexing run. It keeps the methods the indexing framework calls.
 */
package atg.endeca.index;

import atg.endeca.index.admin.IndexingTask;
import atg.repository.search.indexing.BulkLoaderResults;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.LoaderResults;

import java.util.Set;

/**
 * A component that takes part in search indexing runs.
 */
public interface ExtendedIndexable {

  /** Performs the baseline (full) update of a task. */
  BulkLoaderResults performBaselineUpdate(IndexingTask pTask) throws IndexingException;

  /** Performs the partial update of a task. */
  LoaderResults performPartialUpdate(IndexingTask pTask) throws IndexingException;

  /** Tells whether postIndexingCleanup may have work to do. */
  boolean mayNeedCleanup();

  /** Cancels the running update of a task; returns whether it was cancelled. */
  boolean cancel(IndexingTask pTask, boolean pBaseline) throws IndexingException;

  /** Tells whether this component reports status counts. */
  boolean isSupportsStatusCounts();

  /** Returns the paths of the indexing output configs this component writes to. */
  Set<String> getIndexingOutputConfigPaths();

  /** Tells whether the next update must be a baseline update. */
  boolean isForceToBaseline();

  /** Runs after an update of a task. */
  void postIndexingCleanup(IndexingTask pTask, boolean pSuccess, LoaderResults pResults);
}
