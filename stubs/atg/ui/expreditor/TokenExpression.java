// Stand-in for the platform's expression-editor token expression: a terminal with the
// fixed value of its token construct.
package atg.ui.expreditor;

/**
 * A terminal expression holding a value, initially its {@link TokenConstruct}'s value.
 */
public class TokenExpression extends Expression
{
  /** The value. */
  private Object mValue;

  /** Takes the initial value from a token construct. */
  protected void initialize(Construct pConstruct, ExpressionContext pContext, Expression pParent)
  {
    super.initialize(pConstruct, pContext, pParent);
    if (pConstruct instanceof TokenConstruct) {
      mValue = ((TokenConstruct) pConstruct).getValue();
    }
  }

  /** Returns the value. */
  public Object getValue()
  {
    return mValue;
  }

  /** Stores the value. */
  protected void storeValue(Object pValue)
  {
    mValue = pValue;
  }
}
