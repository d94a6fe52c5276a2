// Stand-in for the platform's expression-editor expression: one node of an editable
// expression tree built from a grammar construct. It keeps tree navigation (parent,
// elements by index and by construct name), the context, the value type and the
// leading terminals.
package atg.ui.expreditor;

import atg.ui.expreditor.dynamo.ExpressionRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an expression tree. Terminals have no elements; compound expressions
 * (sequences and choices) create their elements on first use, so recursive grammars
 * only build what is visited.
 */
public abstract class Expression
{
  /** The construct this expression was created from. */
  private Construct mConstruct;

  /** The shared context. */
  private ExpressionContext mContext;

  /** The parent expression, or null for the root. */
  private Expression mParent;

  /**
   * Sets construct, context and parent; called once when the expression is created.
   */
  protected void initialize(Construct pConstruct, ExpressionContext pContext, Expression pParent)
  {
    mConstruct = pConstruct;
    mContext = pContext;
    mParent = pParent;
  }

  /** Returns the construct this expression was created from. */
  public Construct getConstruct()
  {
    return mConstruct;
  }

  /** Returns the context shared by the expressions of the tree. */
  public ExpressionContext getContext()
  {
    return mContext;
  }

  /** Returns the parent expression, or null for the root. */
  public Expression getParent()
  {
    return mParent;
  }

  /** Returns the type of this expression's value: the construct's type, or null. */
  public ExpressionType getType()
  {
    return (mConstruct == null) ? null : mConstruct.getType();
  }

  /** Returns the number of element expressions; none for a terminal. */
  public int getNumElements()
  {
    return 0;
  }

  /** Returns the element expression at the given index. */
  public Expression getElement(int pIndex)
  {
    throw new IndexOutOfBoundsException("Terminal expression " + mConstruct + " has no elements");
  }

  /**
   * Returns the element expression whose construct has the given name, or null if none.
   */
  public Expression getElement(String pName)
  {
    int count = getNumElements();
    for (int i = 0; i < count; i++) {
      Expression element = getElement(i);
      if (element.getConstruct() != null && pName.equals(element.getConstruct().getName())) {
        return element;
      }
    }
    return null;
  }

  /** Returns the element expressions in order. */
  public List<Expression> getElements()
  {
    int count = getNumElements();
    List<Expression> elements = new ArrayList<Expression>(count);
    for (int i = 0; i < count; i++) {
      elements.add(getElement(i));
    }
    return elements;
  }

  /** Returns the terminal expressions this expression can start with; a terminal starts with itself. */
  public TerminalSet getLeadingTerminals()
  {
    TerminalSet set = new TerminalSet();
    set.add(this);
    return set;
  }

  /** Returns the expression as text. */
  public String toString()
  {
    return ExpressionRenderer.toString(this);
  }
}
