// Stand-in for the platform's expression-editor choice rule: one of its elements.
package atg.ui.expreditor;

/**
 * A rule whose expression selects one of its element constructs.
 */
public class ChoiceRule extends Rule
{
  /** Creates a choice rule of the given alternatives. */
  public ChoiceRule(String pName, Construct... pElements)
  {
    super(pName, ChoiceExpression.class, pElements);
  }
}
