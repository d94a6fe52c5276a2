// Stand-in for the platform's expression-editor literal: a typed value the user enters.
package atg.ui.expreditor;

/**
 * A terminal construct whose expressions hold a value of the construct's type.
 */
public class LiteralConstruct extends Construct
{
  /** Creates a literal of the given type. */
  public LiteralConstruct(String pName, ExpressionType pType)
  {
    super(pName, LiteralExpression.class);
    setType(pType);
  }
}
