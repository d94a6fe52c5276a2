// Stand-in for the platform's expression-editor value type.
package atg.ui.expreditor;

/**
 * The type of the values of an expression.
 */
public abstract class ExpressionType
{
  /** Returns true if a value of the given type may be used where this type is expected. */
  public abstract boolean isAssignableFrom(ExpressionType pType);
}
