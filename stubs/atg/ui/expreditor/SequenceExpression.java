// Stand-in for the platform's expression-editor sequence expression.
package atg.ui.expreditor;

/**
 * An expression holding one element expression for each element of its rule.
 */
public class SequenceExpression extends CompoundExpression
{
  /**
   * Returns the construct's type if it has one, otherwise the type of the last element
   * that has a type (e.g. the property chosen at the end of "order's property").
   */
  public ExpressionType getType()
  {
    ExpressionType type = super.getType();
    for (int i = getNumElements() - 1; type == null && i >= 0; i--) {
      type = getElement(i).getType();
    }
    return type;
  }

  /** Returns the leading terminals of the first element. */
  public TerminalSet getLeadingTerminals()
  {
    return (getNumElements() == 0) ? new TerminalSet() : getElement(0).getLeadingTerminals();
  }
}
