// Stand-in for the platform's expression-editor property construct: the choice of a
// (possibly nested) property of a bean type known to the context.
package atg.ui.expreditor;

/**
 * A construct whose expression chooses a property of the bean type it names; the
 * bean info is taken from the {@link ExpressionContext}.
 */
public class PropertyConstruct extends Construct
{
  /** The bean type, e.g. "item" or "order". */
  private String mBeanType;

  /** Creates a property construct for a bean type. */
  public PropertyConstruct(String pName, String pBeanType)
  {
    super(pName, PropertyChoiceExpression.class);
    mBeanType = pBeanType;
  }

  /** Returns the bean type. */
  public String getBeanType()
  {
    return mBeanType;
  }
}
