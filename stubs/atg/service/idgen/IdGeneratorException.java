/*
 * Stand-in for the platform's IdGeneratorException: no id could be made.
 * It keeps the message.
 */
package atg.service.idgen;

/**
 * Thrown when an id cannot be generated.
 */
public class IdGeneratorException extends Exception {

  /** Creates an exception with a message. */
  public IdGeneratorException(String pMessage) {
    super(pMessage);
  }
}
