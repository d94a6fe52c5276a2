// Stand-in for the platform's expression-editor property choice: the choice among the
// properties of a bean info, nested properties leading on to their own choices.
package atg.ui.expreditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.beans.BeanUtilities;
import atg.ui.common.model.PropertyFilter;
import atg.ui.common.model.StandardPropertyFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A choice among the properties of a bean. Properties the filter accepts become
 * alternatives: value-typed ones a {@link PropertyTokenExpression}, map and bean
 * properties a {@link PropertyExpression} leading to a key or to a choice (of the same
 * class as this one) among the sub-bean's properties. Other properties are left out.
 */
public class PropertyChoiceExpression extends ChoiceExpression
{
  /** The default filter: hidden properties are left out. */
  private static final PropertyFilter DEFAULT_FILTER = new StandardPropertyFilter(true);

  /** The bean info whose properties are chosen from. */
  private DynamicBeanInfo mBeanInfo;

  /** The accepted properties, computed on first use. */
  private List<DynamicPropertyDescriptor> mDescriptors;

  /** Creates a choice whose bean info comes from the context (by the construct's bean type). */
  public PropertyChoiceExpression()
  {
  }

  /** Creates a choice among the properties of the given bean info. */
  public PropertyChoiceExpression(DynamicBeanInfo pInfo)
  {
    mBeanInfo = pInfo;
  }

  /** Takes the bean info from the context if none was given. */
  protected void initialize(Construct pConstruct, ExpressionContext pContext, Expression pParent)
  {
    super.initialize(pConstruct, pContext, pParent);
    if (mBeanInfo == null && pContext != null && pConstruct instanceof PropertyConstruct
        && ((PropertyConstruct) pConstruct).getBeanType() != null) {
      mBeanInfo = pContext.getBeanInfo(((PropertyConstruct) pConstruct).getBeanType());
    }
  }

  /** Returns the bean info whose properties are chosen from. */
  public DynamicBeanInfo getBeanInfo()
  {
    return mBeanInfo;
  }

  /** Returns the filter deciding which properties are offered. */
  public PropertyFilter getPropertyFilter()
  {
    return DEFAULT_FILTER;
  }

  /** Determines if the descriptor describes a value type (a leaf property). */
  protected boolean isValidType(DynamicPropertyDescriptor pDescriptor)
  {
    return BeanUtilities.isValueType(pDescriptor);
  }

  /** Returns the accepted properties. */
  private List<DynamicPropertyDescriptor> getDescriptors()
  {
    if (mDescriptors == null) {
      mDescriptors = new ArrayList<DynamicPropertyDescriptor>();
      if (mBeanInfo != null && mBeanInfo.getPropertyDescriptors() != null) {
        for (Object pd : mBeanInfo.getPropertyDescriptors()) {
          DynamicPropertyDescriptor dpd = (DynamicPropertyDescriptor) pd;
          if (dpd.getPropertyType() == null || !getPropertyFilter().acceptProperty(dpd)) {
            continue;
          }
          if (isValidType(dpd)
              || Map.class.isAssignableFrom(dpd.getPropertyType())
              || getSubPropertyBeanInfo(dpd) != null) {
            mDescriptors.add(dpd);
          }
        }
      }
    }
    return mDescriptors;
  }

  /** One alternative per accepted property. */
  protected int countElements()
  {
    return getDescriptors().size();
  }

  /** Creates the token or the property expression of an accepted property. */
  protected Expression createElement(int pIndex)
  {
    DynamicPropertyDescriptor dpd = getDescriptors().get(pIndex);
    Expression element;
    Construct construct;
    if (isValidType(dpd)) {
      element = new PropertyTokenExpression(dpd);
      construct = new TokenConstruct(dpd.getName());
    }
    else {
      element = new PropertyExpression(dpd);
      construct = new SequenceRule(dpd.getName());
    }
    element.initialize(construct, getContext(), this);
    return element;
  }

  /** Returns the bean info of a bean-valued property, or null if it has none. */
  protected DynamicBeanInfo getSubPropertyBeanInfo(DynamicPropertyDescriptor pDescriptor)
  {
    Class<?> type = pDescriptor.getPropertyType();
    if (type.isPrimitive() || type.isArray() || type.getName().startsWith("java.")) {
      return null;
    }
    try {
      return DynamicBeans.getBeanInfoFromType(type);
    }
    catch (Exception exc) {
      return null;
    }
  }

  /** Creates the choice (of this class) among the sub-properties of a bean property. */
  PropertyChoiceExpression createSubPropertyChoice(DynamicPropertyDescriptor pDescriptor)
  {
    PropertyChoiceExpression sub;
    try {
      sub = getClass().getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException exc) {
      sub = new PropertyChoiceExpression();
    }
    sub.mBeanInfo = getSubPropertyBeanInfo(pDescriptor);
    return sub;
  }
}
