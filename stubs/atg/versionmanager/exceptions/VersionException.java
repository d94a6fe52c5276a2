/*
 * Stand-in for the platform's versioning exception. It keeps the message.
 */
package atg.versionmanager.exceptions;

/**
 * Thrown when versioning data cannot be read.
 */
public class VersionException extends Exception {

  /** Creates an exception with a message. */
  public VersionException(String pMessage) {
    super(pMessage);
  }
}
