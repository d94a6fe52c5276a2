/*
 * Stand-in for the platform's scenario filter. It keeps the two constant
 * filters and the evaluation against an execution context.
 */
package atg.process.filter;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/**
 * A condition of a scenario, evaluated to one of the constant filters.
 */
public abstract class Filter {

  /** The filter that always matches. */
  public static final Filter TRUE = new Filter() {
    protected Filter evaluate(ProcessExecutionContext pContext) { return this; }
    public String toString() { return "TRUE"; }
  };

  /** The filter that never matches. */
  public static final Filter FALSE = new Filter() {
    protected Filter evaluate(ProcessExecutionContext pContext) { return this; }
    public String toString() { return "FALSE"; }
  };

  /**
   * Evaluates the filter in a context.
   * @return TRUE or FALSE
   */
  protected abstract Filter evaluate(ProcessExecutionContext pContext)
    throws ProcessException;
}
