/*
 * Stand-in for the platform's PipelineResult: what a chain run hands back.
 * It keeps the errors processors add, by key, in the order they came.
 */
package atg.service.pipeline;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Errors gathered by key while a pipeline chain runs.
 */
public class PipelineResult {

  Map<Object, Object> mErrors = new LinkedHashMap<Object, Object>();

  /**
   * Adds an error; a later error with the same key replaces the earlier one.
   * @param pKey the error key
   * @param pError the error, often a message or an exception
   */
  public void addError(Object pKey, Object pError) {
    mErrors.put(pKey, pError);
  }

  /** Returns true if any error was added. */
  public boolean hasErrors() {
    return !mErrors.isEmpty();
  }

  /** Returns the keys of the errors, in the order they were added. */
  public Object[] getErrorKeys() {
    return mErrors.keySet().toArray();
  }

  /** Returns the error added under a key, or null. */
  public Object getError(Object pKey) {
    return mErrors.get(pKey);
  }

  /**
   * Takes the errors of another result into this one, as the callers do when
   * a nested chain's errors must show in the running chain's result.
   * @param pResult the result whose errors are copied; null copies nothing
   */
  public void copyInto(PipelineResult pResult) {
    if (pResult != null && pResult != this)
      mErrors.putAll(pResult.mErrors);
  }
}
