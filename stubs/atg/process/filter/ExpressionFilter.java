/*
 * Stand-in for the platform's expression filter: a filter made of an operator
 * and its operand expressions. It keeps the operator and the operands.
 */
package atg.process.filter;

import atg.process.ProcessException;
import atg.process.expression.Expression;

/**
 * A filter built from an operator and operand expressions.
 */
public abstract class ExpressionFilter extends Filter {

  /** The operator name */
  protected String mOperator;

  /** The operands */
  protected Expression[] mOperands;

  /**
   * Stores the operator and the operands.
   * @param pOperator the operator name
   * @param pOperands the operand expressions
   */
  public void initialize(String pOperator, Expression[] pOperands)
    throws ProcessException {
    mOperator = pOperator;
    mOperands = pOperands;
  }
}
