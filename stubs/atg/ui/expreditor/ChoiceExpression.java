// Stand-in for the platform's expression-editor choice expression: one selected
// alternative out of its elements.
package atg.ui.expreditor;

/**
 * An expression that selects one of its element expressions (alternatives). The first
 * alternative is selected until another is chosen; each alternative keeps its own
 * values while another one is selected.
 */
public class ChoiceExpression extends CompoundExpression
{
  /** Index of the selected alternative. */
  private int mChoiceIndex = 0;

  /** Returns the index of the selected alternative, or -1 if there are none. */
  public int getChoiceIndex()
  {
    return (getNumElements() == 0) ? -1 : mChoiceIndex;
  }

  /** Selects the alternative at the given index. */
  public void setChoiceIndex(int pIndex)
  {
    if (pIndex < 0 || pIndex >= getNumElements()) {
      throw new IndexOutOfBoundsException("No alternative " + pIndex + " in " + getConstruct());
    }
    mChoiceIndex = pIndex;
  }

  /**
   * Selects the alternative whose construct has the given name.
   * @return the selected alternative, or null (selection unchanged) if there is no such alternative
   */
  public Expression setChoice(String pName)
  {
    int count = getNumElements();
    for (int i = 0; i < count; i++) {
      Expression element = getElement(i);
      if (element.getConstruct() != null && pName.equals(element.getConstruct().getName())) {
        mChoiceIndex = i;
        return element;
      }
    }
    return null;
  }

  /** Returns the selected alternative, or null if there are none. */
  public Expression getCurrentChoice()
  {
    return (getNumElements() == 0) ? null : getElement(mChoiceIndex);
  }

  /** Returns the construct's type if it has one, otherwise that of the selected alternative. */
  public ExpressionType getType()
  {
    ExpressionType type = super.getType();
    if (type == null && getCurrentChoice() != null) {
      type = getCurrentChoice().getType();
    }
    return type;
  }

  /** Returns the leading terminals of all alternatives. */
  public TerminalSet getLeadingTerminals()
  {
    TerminalSet set = new TerminalSet();
    int count = getNumElements();
    for (int i = 0; i < count; i++) {
      set.addAll(getElement(i).getLeadingTerminals());
    }
    return set;
  }
}
