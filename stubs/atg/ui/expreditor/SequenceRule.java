// Stand-in for the platform's expression-editor sequence rule: all elements in order.
package atg.ui.expreditor;

/**
 * A rule whose expression holds one expression for each element construct, in order.
 */
public class SequenceRule extends Rule
{
  /** Creates a sequence rule of the given elements. */
  public SequenceRule(String pName, Construct... pElements)
  {
    super(pName, SequenceExpression.class, pElements);
  }
}
