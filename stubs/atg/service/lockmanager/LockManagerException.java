/*
 * Stand-in for the platform's LockManagerException: a lock could not be
 * acquired or released. It keeps the message.
 */
package atg.service.lockmanager;

/**
 * Thrown when a lock operation fails.
 */
public class LockManagerException extends Exception {

  /** Creates an exception with a message. */
  public LockManagerException(String pMessage) {
    super(pMessage);
  }
}
