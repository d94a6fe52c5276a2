// Stand-in for the platform's expression-editor grammar rule: a construct made of
// element constructs (the base of sequence and choice rules).
package atg.ui.expreditor;

import java.util.ArrayList;
import java.util.List;

/**
 * A construct made of element constructs. Elements may be added after the rule is
 * created, so grammars can refer to rules recursively.
 */
public abstract class Rule extends Construct
{
  /** The element constructs. */
  private List<Construct> mElements = new ArrayList<Construct>();

  /** Creates a rule. */
  protected Rule(String pName, Class<? extends Expression> pExpressionClass, Construct... pElements)
  {
    super(pName, pExpressionClass);
    for (Construct element : pElements) {
      addElement(element);
    }
  }

  /** Adds an element construct. */
  public void addElement(Construct pElement)
  {
    mElements.add(pElement);
  }

  /** Returns the number of element constructs. */
  public int getNumElements()
  {
    return mElements.size();
  }

  /** Returns the element construct at the given index. */
  public Construct getElement(int pIndex)
  {
    return mElements.get(pIndex);
  }
}
