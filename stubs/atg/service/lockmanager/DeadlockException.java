/*
 * Stand-in for the platform's DeadlockException: a lock wait gave up. It
 * keeps the message.
 */
package atg.service.lockmanager;

/**
 * Thrown when a lock cannot be acquired in time.
 */
public class DeadlockException extends LockManagerException {

  /** Creates an exception with a message. */
  public DeadlockException(String pMessage) {
    super(pMessage);
  }
}
