/*
 * Stand-in for the platform's IdGenerator: makes unique ids within named id
 * spaces. It keeps the string and long id calls.
 */
package atg.service.idgen;

/**
 * Makes ids unique within an id space.
 */
public interface IdGenerator {

  /**
   * Returns a new string id of an id space.
   * @param pIdSpace the id space name; null for the default space
   */
  public String generateStringId(String pIdSpace) throws IdGeneratorException;

  /**
   * Returns a new numeric id of an id space.
   * @param pIdSpace the id space name; null for the default space
   */
  public long generateLongId(String pIdSpace) throws IdGeneratorException;
}
