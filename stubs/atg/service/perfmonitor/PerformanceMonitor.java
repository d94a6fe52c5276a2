/*
 * Stand-in for the platform's PerformanceMonitor. It times nothing: the
 * operation brackets the product sets are accepted and dropped.
 */
package atg.service.perfmonitor;

/**
 * Brackets for timed operations; this stand-in records nothing.
 */
public class PerformanceMonitor {

  /** Starts an operation; nothing is recorded. */
  public static void startOperation(String pOpName, String pParameter) {
  }

  /** Ends an operation; nothing is recorded. */
  public static void endOperation(String pOpName, String pParameter) throws PerfStackMismatchException {
  }

  /** Cancels an operation; nothing is recorded. */
  public static void cancelOperation(String pOpName, String pParameter) throws PerfStackMismatchException {
  }
}
