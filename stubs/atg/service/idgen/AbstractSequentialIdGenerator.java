/*
 * Stand-in for the platform's AbstractSequentialIdGenerator. It keeps one
 * counter per id space, counting up from 1; a string id is the number.
 */
package atg.service.idgen;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;

/**
 * Counters per id space.
 */
public class AbstractSequentialIdGenerator extends GenericService implements IdGenerator {

  Map<String, Long> mCounters = new HashMap<String, Long>();

  /** Returns the next number of an id space (null is the default space). */
  @Override
  public synchronized long generateLongId(String pIdSpace) throws IdGeneratorException {
    Long last = mCounters.get(pIdSpace);
    long id = last == null ? 1 : last.longValue() + 1;
    mCounters.put(pIdSpace, Long.valueOf(id));
    return id;
  }

  /** Returns the next number of an id space as a string. */
  @Override
  public String generateStringId(String pIdSpace) throws IdGeneratorException {
    return Long.toString(generateLongId(pIdSpace));
  }
}
