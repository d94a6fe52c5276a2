/*
 * Stand-in for the platform's ApplicationLoggingImpl. It keeps the logging
 * flags as bean properties and writes every logged message to stderr, prefixed
 * with the level and the logging identifier. Formats take {0.id} for a property
 * of an argument (read through DynamicBeans).
 */
package atg.nucleus.logging;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A base class that implements ApplicationLogging by writing to stderr.
 * Info, warning and error are on by default; debug and trace are off.
 */
public class ApplicationLoggingImpl implements VariableArgumentApplicationLogging {

  boolean mLoggingDebug = false;
  boolean mLoggingInfo = true;
  boolean mLoggingWarning = true;
  boolean mLoggingError = true;
  boolean mLoggingTrace = false;
  String mLoggingIdentifier;

  /** Creates a logger identified by its class name. */
  public ApplicationLoggingImpl() {
  }

  /** Creates a logger with the given identifier. */
  public ApplicationLoggingImpl(String pLoggingIdentifier) {
    mLoggingIdentifier = pLoggingIdentifier;
  }

  /** Sets the identifier printed with each message. */
  public void setLoggingIdentifier(String pLoggingIdentifier) {
    mLoggingIdentifier = pLoggingIdentifier;
  }

  /** Returns the identifier printed with each message; the class name if none is set. */
  public String getLoggingIdentifier() {
    return mLoggingIdentifier != null ? mLoggingIdentifier : getClass().getName();
  }

  /** {@inheritDoc} */
  public boolean isLoggingDebug() { return mLoggingDebug; }
  /** {@inheritDoc} */
  public void setLoggingDebug(boolean pLogging) { mLoggingDebug = pLogging; }
  /** {@inheritDoc} */
  public boolean isLoggingInfo() { return mLoggingInfo; }
  /** {@inheritDoc} */
  public void setLoggingInfo(boolean pLogging) { mLoggingInfo = pLogging; }
  /** {@inheritDoc} */
  public boolean isLoggingWarning() { return mLoggingWarning; }
  /** {@inheritDoc} */
  public void setLoggingWarning(boolean pLogging) { mLoggingWarning = pLogging; }
  /** {@inheritDoc} */
  public boolean isLoggingError() { return mLoggingError; }
  /** {@inheritDoc} */
  public void setLoggingError(boolean pLogging) { mLoggingError = pLogging; }
  /** Returns true if trace messages are logged. */
  public boolean isLoggingTrace() { return mLoggingTrace; }
  /** Turns logging of trace messages on or off. */
  public void setLoggingTrace(boolean pLogging) { mLoggingTrace = pLogging; }

  /**
   * Writes one log line to stderr.
   * @param pLevel the level name
   * @param pIdentifier who logs
   * @param pMessage the message, may be null
   * @param pThrowable the throwable, may be null
   */
  static void writeLog(String pLevel, String pIdentifier, String pMessage, Throwable pThrowable) {
    PrintStream out = System.err;
    synchronized (out) {
      out.println("**** " + pLevel + "\t" + pIdentifier + "\t"
                  + (pMessage != null ? pMessage : (pThrowable != null ? String.valueOf(pThrowable) : "")));
      if (pThrowable != null)
        pThrowable.printStackTrace(out);
    }
  }

  /** An argument's property in a format, e.g. {0.id} or {1.priceInfo.amount,number}. */
  static final Pattern ARGUMENT_PROPERTY = Pattern.compile("\\{(\\d+)\\.([\\w.]+)");

  /**
   * Formats a message pattern with arguments as java.text.MessageFormat does; {N.path}
   * stands for the value at that property path of argument N.
   */
  static String format(String pFormat, Object... pArgs) {
    if (pArgs == null || pArgs.length == 0)
      return pFormat;
    List<Object> args = new ArrayList<Object>(Arrays.asList(pArgs));
    Matcher matcher = ARGUMENT_PROPERTY.matcher(pFormat);
    StringBuffer pattern = new StringBuffer();
    while (matcher.find()) {
      Object value;
      try {
        value = DynamicBeans.getSubPropertyValue(pArgs[Integer.parseInt(matcher.group(1))], matcher.group(2));
      }
      catch (PropertyNotFoundException exc) {
        value = exc.getMessage();
      }
      matcher.appendReplacement(pattern, "{" + args.size());
      args.add(value);
    }
    matcher.appendTail(pattern);
    return MessageFormat.format(pattern.toString(), args.toArray());
  }

  /** {@inheritDoc} */
  public void logInfo(String pMessage) { logInfo(pMessage, null); }
  /** {@inheritDoc} */
  public void logInfo(Throwable pThrowable) { logInfo(null, pThrowable); }
  /** {@inheritDoc} */
  public void logInfo(String pMessage, Throwable pThrowable) {
    writeLog("Info", getLoggingIdentifier(), pMessage, pThrowable);
  }

  /** {@inheritDoc} */
  public void logWarning(String pMessage) { logWarning(pMessage, null); }
  /** {@inheritDoc} */
  public void logWarning(Throwable pThrowable) { logWarning(null, pThrowable); }
  /** {@inheritDoc} */
  public void logWarning(String pMessage, Throwable pThrowable) {
    writeLog("Warning", getLoggingIdentifier(), pMessage, pThrowable);
  }

  /** {@inheritDoc} */
  public void logError(String pMessage) { logError(pMessage, null); }
  /** {@inheritDoc} */
  public void logError(Throwable pThrowable) { logError(null, pThrowable); }
  /** {@inheritDoc} */
  public void logError(String pMessage, Throwable pThrowable) {
    writeLog("Error", getLoggingIdentifier(), pMessage, pThrowable);
  }

  /** {@inheritDoc} */
  public void logDebug(String pMessage) { logDebug(pMessage, null); }
  /** {@inheritDoc} */
  public void logDebug(Throwable pThrowable) { logDebug(null, pThrowable); }
  /** {@inheritDoc} */
  public void logDebug(String pMessage, Throwable pThrowable) {
    writeLog("Debug", getLoggingIdentifier(), pMessage, pThrowable);
  }

  /** Logs a trace message. */
  public void logTrace(String pMessage) {
    writeLog("Trace", getLoggingIdentifier(), pMessage, null);
  }

  /** {@inheritDoc} */
  public void vlogDebug(String pFormat, Object... pArgs) {
    if (isLoggingDebug()) logDebug(format(pFormat, pArgs));
  }
  /** {@inheritDoc} */
  public void vlogInfo(String pFormat, Object... pArgs) {
    if (isLoggingInfo()) logInfo(format(pFormat, pArgs));
  }
  /** {@inheritDoc} */
  public void vlogWarning(String pFormat, Object... pArgs) {
    if (isLoggingWarning()) logWarning(format(pFormat, pArgs));
  }
  /** {@inheritDoc} */
  public void vlogError(String pFormat, Object... pArgs) {
    if (isLoggingError()) logError(format(pFormat, pArgs));
  }
  /** {@inheritDoc} */
  public void vlogError(Throwable pThrowable, String pFormat, Object... pArgs) {
    if (isLoggingError()) logError(format(pFormat, pArgs), pThrowable);
  }
}
