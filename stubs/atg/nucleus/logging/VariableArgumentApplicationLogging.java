/*
 * Stand-in for the platform's VariableArgumentApplicationLogging interface. It
 * keeps the log methods that format a message pattern with arguments.
 */
package atg.nucleus.logging;

/**
 * An ApplicationLogging whose vlogX methods format a java.text.MessageFormat
 * pattern with the given arguments.
 */
public interface VariableArgumentApplicationLogging extends ApplicationLogging {

  /** Logs a formatted debug message. */
  void vlogDebug(String pFormat, Object... pArgs);

  /** Logs a formatted info message. */
  void vlogInfo(String pFormat, Object... pArgs);

  /** Logs a formatted warning message. */
  void vlogWarning(String pFormat, Object... pArgs);

  /** Logs a formatted error message. */
  void vlogError(String pFormat, Object... pArgs);

  /** Logs a formatted error message with a throwable. */
  void vlogError(Throwable pThrowable, String pFormat, Object... pArgs);
}
