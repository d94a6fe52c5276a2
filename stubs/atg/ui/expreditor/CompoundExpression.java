// Stand-in part of the platform's expression editor: the common base of sequence and
// choice expressions, creating element expressions on first use.
package atg.ui.expreditor;

/**
 * An expression made of element expressions. By default the elements come from the
 * element constructs of its {@link Rule}.
 */
public abstract class CompoundExpression extends Expression
{
  /** The element expressions, created on first use. */
  private Expression[] mElements;

  /** Returns the number of elements this expression has. */
  protected int countElements()
  {
    return ((Rule) getConstruct()).getNumElements();
  }

  /** Creates the element expression at the given index. */
  protected Expression createElement(int pIndex)
  {
    return ((Rule) getConstruct()).getElement(pIndex).createExpression(getContext(), this);
  }

  /** Returns the number of element expressions. */
  public int getNumElements()
  {
    if (mElements == null) {
      mElements = new Expression[countElements()];
    }
    return mElements.length;
  }

  /** Returns the element expression at the given index, creating it on first use. */
  public Expression getElement(int pIndex)
  {
    if (pIndex < 0 || pIndex >= getNumElements()) {
      throw new IndexOutOfBoundsException("No element " + pIndex + " in " + getConstruct());
    }
    if (mElements[pIndex] == null) {
      mElements[pIndex] = createElement(pIndex);
    }
    return mElements[pIndex];
  }
}
