/*
 * Stand-in for the platform's removed-item exception: an unchecked exception
 * thrown when a property of an item that was removed from its repository is
 * read or written.
 */
package atg.repository;

/**
 * Thrown on access to a removed repository item.
 */
public class RemovedItemException extends RuntimeException {

  /** Creates an exception without message. */
  public RemovedItemException() {
    super();
  }

  /** Creates an exception with a message. */
  public RemovedItemException(String pMessage) {
    super(pMessage);
  }
}
