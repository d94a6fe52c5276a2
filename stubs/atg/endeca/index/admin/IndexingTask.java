/*
 * Stand-in for the platform's search indexing task, one participant's part
 * of a job. It keeps the job.
 */
package atg.endeca.index.admin;

/**
 * One participant's part of an indexing job.
 */
public class IndexingTask {

  IndexingJob mIndexingJob;

  /** Creates a task of a job. */
  public IndexingTask(IndexingJob pIndexingJob) {
    mIndexingJob = pIndexingJob;
  }

  /** Returns the job of this task. */
  public IndexingJob getIndexingJob() {
    return mIndexingJob;
  }
}
