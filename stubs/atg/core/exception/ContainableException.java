/*
 * Stand-in for the platform's ContainableException: an exception that wraps a
 * source exception. It keeps getSourceException.
 */
package atg.core.exception;

/**
 * An exception that may hold the exception it was raised for.
 */
public interface ContainableException {

  /** Returns the wrapped source exception, or null. */
  Throwable getSourceException();
}
