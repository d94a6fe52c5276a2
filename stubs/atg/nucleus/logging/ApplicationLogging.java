/*
 * Stand-in for the platform's ApplicationLogging interface. It keeps the four
 * logging levels as bean properties and the log methods for each level.
 */
package atg.nucleus.logging;

/**
 * An object that logs messages at the levels debug, info, warning and error.
 */
public interface ApplicationLogging {

  /** Returns true if info messages are logged. */
  boolean isLoggingInfo();

  /** Turns logging of info messages on or off. */
  void setLoggingInfo(boolean pLogging);

  /** Returns true if warning messages are logged. */
  boolean isLoggingWarning();

  /** Turns logging of warning messages on or off. */
  void setLoggingWarning(boolean pLogging);

  /** Returns true if error messages are logged. */
  boolean isLoggingError();

  /** Turns logging of error messages on or off. */
  void setLoggingError(boolean pLogging);

  /** Returns true if debug messages are logged. */
  boolean isLoggingDebug();

  /** Turns logging of debug messages on or off. */
  void setLoggingDebug(boolean pLogging);

  /** Logs an info message. */
  void logInfo(String pMessage);

  /** Logs an info throwable. */
  void logInfo(Throwable pThrowable);

  /** Logs an info message with a throwable. */
  void logInfo(String pMessage, Throwable pThrowable);

  /** Logs a warning message. */
  void logWarning(String pMessage);

  /** Logs a warning throwable. */
  void logWarning(Throwable pThrowable);

  /** Logs a warning message with a throwable. */
  void logWarning(String pMessage, Throwable pThrowable);

  /** Logs an error message. */
  void logError(String pMessage);

  /** Logs an error throwable. */
  void logError(Throwable pThrowable);

  /** Logs an error message with a throwable. */
  void logError(String pMessage, Throwable pThrowable);

  /** Logs a debug message. */
  void logDebug(String pMessage);

  /** Logs a debug throwable. */
  void logDebug(Throwable pThrowable);

  /** Logs a debug message with a throwable. */
  void logDebug(String pMessage, Throwable pThrowable);
}
