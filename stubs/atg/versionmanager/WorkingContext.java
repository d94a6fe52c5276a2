/*
 * Stand-in for the platform's versioning working context. It keeps the
 * development line current on each thread.
 */
package atg.versionmanager;

/**
 * The development line current on a thread.
 */
public class WorkingContext {

  static final ThreadLocal<DevelopmentLine> sCurrentLine = new ThreadLocal<DevelopmentLine>();

  /** Returns the development line current on this thread, or null. */
  public static DevelopmentLine getCurrentDevelopmentLine() {
    return sCurrentLine.get();
  }

  /** Makes a development line current on this thread; null clears it. */
  public static void setCurrentDevelopmentLine(DevelopmentLine pLine) {
    sCurrentLine.set(pLine);
  }
}
