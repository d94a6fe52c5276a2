/*
 * Stand-in for the platform's scenario expression: an operand whose value is
 * taken from an execution context. It keeps only the two value methods.
 */
package atg.process.expression;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/**
 * An operand of a scenario filter or a parameter of a scenario action.
 */
public interface Expression {

  /**
   * Tells whether the value can be taken from the given context; a null
   * context asks whether the value is a constant.
   */
  boolean canGetValue(ProcessExecutionContext pContext);

  /** Returns the value of the expression in the given context. */
  Object getValue(ProcessExecutionContext pContext) throws ProcessException;
}
