// Stand-in for the platform's expression-editor property expression: a property that
// leads on to a sub-property (a bean property) or to a key (a map property).
package atg.ui.expreditor;

import atg.beans.DynamicPropertyDescriptor;

import java.util.Map;

/**
 * A two-element expression: element 0 is the token of the property itself, element 1
 * the sub-property choice (bean properties) or the {@link PropertyKeyExpression}
 * (map properties).
 */
public class PropertyExpression extends SequenceExpression
{
  /** The property. */
  private DynamicPropertyDescriptor mPropertyDescriptor;

  /** Creates the expression of a property. */
  public PropertyExpression(DynamicPropertyDescriptor pPropertyDescriptor)
  {
    mPropertyDescriptor = pPropertyDescriptor;
  }

  /** Returns the property descriptor. */
  public DynamicPropertyDescriptor getPropertyDescriptor()
  {
    return mPropertyDescriptor;
  }

  /** Always two elements. */
  protected int countElements()
  {
    return 2;
  }

  /** Creates the property token, or the sub-property choice or key. */
  protected Expression createElement(int pIndex)
  {
    String name = mPropertyDescriptor.getName();
    Expression element;
    Construct construct;
    if (pIndex == 0) {
      element = new PropertyTokenExpression(mPropertyDescriptor);
      construct = new TokenConstruct(name);
    }
    else if (Map.class.isAssignableFrom(mPropertyDescriptor.getPropertyType())) {
      element = new PropertyKeyExpression();
      construct = new TokenConstruct(name + "-key", null);
    }
    else {
      element = ((PropertyChoiceExpression) getParent()).createSubPropertyChoice(mPropertyDescriptor);
      construct = new PropertyConstruct(name + "-property", null);
    }
    element.initialize(construct, getContext(), this);
    return element;
  }
}
