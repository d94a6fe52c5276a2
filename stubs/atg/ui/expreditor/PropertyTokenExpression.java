// Stand-in for the platform's expression-editor property token: a leaf property of a
// property choice.
package atg.ui.expreditor;

import atg.beans.DynamicPropertyDescriptor;

/**
 * A terminal expression naming one property; its value is the property name and its
 * type the property's type.
 */
public class PropertyTokenExpression extends TokenExpression
{
  /** The property. */
  private DynamicPropertyDescriptor mPropertyDescriptor;

  /** Creates the token of a property. */
  public PropertyTokenExpression(DynamicPropertyDescriptor pPropertyDescriptor)
  {
    mPropertyDescriptor = pPropertyDescriptor;
  }

  /** Returns the property descriptor. */
  public DynamicPropertyDescriptor getPropertyDescriptor()
  {
    return mPropertyDescriptor;
  }

  /** Returns the type of the property. */
  public ExpressionType getType()
  {
    return new ClassType(mPropertyDescriptor.getPropertyType());
  }
}
