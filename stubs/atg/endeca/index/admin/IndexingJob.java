/*
 * Stand-in for the platform's search indexing job. It keeps the attributes
 * that the job's participants share.
 */
package atg.endeca.index.admin;

import java.util.HashMap;
import java.util.Map;

/**
 * One search indexing run.
 */
public class IndexingJob {

  Map<String, Object> mAttributes = new HashMap<String, Object>();

  /** Returns the attributes of the job; the map may be changed. */
  public Map<String, Object> getAttributes() {
    return mAttributes;
  }
}
