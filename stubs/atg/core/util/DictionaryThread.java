/*
 * Stand-in for the platform's DictionaryThread: objects kept per thread and
 * key. It keeps getObject, holding the objects in a ThreadLocal map.
 */
package atg.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread objects by key.
 */
public class DictionaryThread {

  static final ThreadLocal<Map<DictionaryThreadKey, Object>> sObjects =
    ThreadLocal.withInitial(HashMap::new);

  /**
   * Returns the current thread's object for a key, created by the key on
   * first use.
   */
  public static Object getObject(DictionaryThreadKey pKey) {
    return sObjects.get().computeIfAbsent(pKey, DictionaryThreadKey::createObject);
  }
}
