/*
 * Stand-in for the platform's RunProcessException: thrown when a pipeline
 * chain cannot run or one of its processors throws. It keeps the wrapped
 * exception as the source exception, so callers can look through it.
 */
package atg.service.pipeline;

import atg.core.exception.ContainerException;

/**
 * A pipeline chain failed to run.
 */
public class RunProcessException extends ContainerException {

  /** Creates an exception with a message. */
  public RunProcessException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception wrapping the exception that stopped the chain. */
  public RunProcessException(Throwable pSourceException) {
    super(pSourceException);
  }

  /** Creates an exception with a message, wrapping the exception that stopped the chain. */
  public RunProcessException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
