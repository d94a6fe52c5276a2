// Stand-in for the platform's expression-editor token: a fixed terminal value.
package atg.ui.expreditor;

/**
 * A terminal construct with a fixed value, e.g. an operator name or a keyword.
 */
public class TokenConstruct extends Construct
{
  /** The token value. */
  private Object mValue;

  /** Creates a token whose value is its name. */
  public TokenConstruct(String pName)
  {
    this(pName, pName);
  }

  /** Creates a token with the given value. */
  public TokenConstruct(String pName, Object pValue)
  {
    super(pName, TokenExpression.class);
    mValue = pValue;
  }

  /** Returns the token value. */
  public Object getValue()
  {
    return mValue;
  }
}
