// Stand-in for the platform's expression-editor grammar construct. It keeps what the
// pricing editors use: a named grammar element with attributes that creates the
// expression (the editable instance) for a context.
package atg.ui.expreditor;

import java.util.HashMap;
import java.util.Map;

/**
 * A named element of an expression grammar. Each construct creates expressions of its
 * expression class; a grammar may swap in a subclass with {@link #setExpressionClass}.
 */
public abstract class Construct
{
  /** The construct name. */
  private String mName;

  /** Named attributes of the construct, e.g. "propertyType". */
  private Map<String, Object> mAttributes = new HashMap<String, Object>();

  /** The class of expressions this construct creates. */
  private Class<? extends Expression> mExpressionClass;

  /** The type of the values of this construct, or null. */
  private ExpressionType mType;

  /**
   * Creates a construct.
   * @param pName the construct name
   * @param pExpressionClass the default expression class
   */
  protected Construct(String pName, Class<? extends Expression> pExpressionClass)
  {
    mName = pName;
    mExpressionClass = pExpressionClass;
  }

  /** Returns the construct name. */
  public String getName()
  {
    return mName;
  }

  /** Returns the named attribute, or null. */
  public Object getAttribute(String pName)
  {
    return mAttributes.get(pName);
  }

  /** Sets the named attribute. */
  public void setAttribute(String pName, Object pValue)
  {
    mAttributes.put(pName, pValue);
  }

  /** Sets the class (a subclass of the default one) of the expressions this construct creates. */
  public void setExpressionClass(Class<? extends Expression> pExpressionClass)
  {
    mExpressionClass = pExpressionClass;
  }

  /** Returns the value type of this construct, or null. */
  public ExpressionType getType()
  {
    return mType;
  }

  /** Sets the value type of this construct. */
  public void setType(ExpressionType pType)
  {
    mType = pType;
  }

  /**
   * Creates a new expression of this construct.
   * @param pContext the context the expression (and its sub-expressions) work in
   */
  public Expression createExpression(ExpressionContext pContext)
  {
    return createExpression(pContext, null);
  }

  /** Creates a new expression of this construct under the given parent. */
  Expression createExpression(ExpressionContext pContext, Expression pParent)
  {
    Expression expr;
    try {
      expr = mExpressionClass.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException exc) {
      throw new IllegalStateException("Cannot create expression of " + mExpressionClass + ": " + exc, exc);
    }
    expr.initialize(this, pContext, pParent);
    return expr;
  }

  /** Returns the construct name. */
  public String toString()
  {
    return mName;
  }
}
