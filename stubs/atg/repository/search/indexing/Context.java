/*
 * Stand-in for the indexing framework's context of one indexing run (a host
 * program). Plain: it keeps the attributes of the current document and of
 * the whole run, the submitting session and the output configuration.
 */
package atg.repository.search.indexing;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of an indexing run.
 */
public class Context {

  final Map<String, Object> mAttributes = new HashMap<String, Object>();
  final Map<String, Object> mGlobalAttributes = new HashMap<String, Object>();
  final Object mDocumentSubmitterSession = new Object();
  final Long mIndexingStartTime = Long.valueOf(System.currentTimeMillis());
  IndexingOutputConfig mIndexingOutputConfig;

  /** Creates the context of a run writing with the given output configuration. */
  public Context(IndexingOutputConfig pIndexingOutputConfig) {
    mIndexingOutputConfig = pIndexingOutputConfig;
  }

  /** Returns an attribute of the current document, or null. */
  public Object getAttribute(String pName) {
    return mAttributes.get(pName);
  }

  /** Sets an attribute of the current document. */
  public void setAttribute(String pName, Object pValue) {
    mAttributes.put(pName, pValue);
  }

  /** Returns an attribute of the whole run, or null. */
  public Object getGlobalAttribute(String pName) {
    return mGlobalAttributes.get(pName);
  }

  /** Sets an attribute of the whole run. */
  public void setGlobalAttribute(String pName, Object pValue) {
    mGlobalAttributes.put(pName, pValue);
  }

  /** Returns the session submitting the documents. */
  public Object getDocumentSubmitterSession() {
    return mDocumentSubmitterSession;
  }

  /** Returns the time the run started, in milliseconds. */
  public Long getIndexingStartTime() {
    return mIndexingStartTime;
  }

  /** Returns the output configuration of the run. */
  public IndexingOutputConfig getIndexingOutputConfig() {
    return mIndexingOutputConfig;
  }

  /** Returns the enclosing item of the given type of the current document; none is tracked here. */
  public RepositoryItem getAncestorItemOfType(String pItemDescriptorName) throws RepositoryException {
    return null;
  }
}
