/*
 * Stand-in for the platform's DictionaryThreadKey: a key of a per-thread
 * object, which creates that object on first use in a thread.
 */
package atg.core.util;

/**
 * A key for DictionaryThread.getObject.
 */
public interface DictionaryThreadKey {

  /** Creates the object a thread gets the first time it asks for this key. */
  Object createObject();
}
