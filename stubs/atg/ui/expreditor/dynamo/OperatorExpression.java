// Stand-in for the platform's expression-editor operator: a comparison operator token
// that knows which operand types it accepts.
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.TokenExpression;

/**
 * A token expression for an operator (its value is the operator name, e.g. "equals").
 * The accepted operand types are the construct's {@link #OPERAND_TYPES} attribute, an
 * array of Class or ExpressionType; without it any operand type is accepted.
 */
public class OperatorExpression extends TokenExpression
{
  /** Name of the construct attribute listing the accepted operand types. */
  public static final String OPERAND_TYPES = "operandTypes";

  /**
   * Returns the operand type this operator accepts for an operand of the given type, or
   * null if it accepts no such operand.
   */
  public ExpressionType coerceType(ExpressionType pType)
  {
    Object[] types = (Object[]) getConstruct().getAttribute(OPERAND_TYPES);
    if (types == null) {
      return (pType != null) ? pType : new ClassType(Object.class);
    }
    if (pType == null) {
      return null;
    }
    for (Object type : types) {
      ExpressionType operandType = (type instanceof Class) ? new ClassType((Class<?>) type) : (ExpressionType) type;
      if (operandType.isAssignableFrom(pType)) {
        return operandType;
      }
    }
    return null;
  }
}
