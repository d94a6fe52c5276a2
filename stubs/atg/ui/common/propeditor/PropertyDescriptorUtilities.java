// Stand-in for the platform's console property-descriptor helpers.
package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;

/**
 * Property-descriptor helpers.
 */
public class PropertyDescriptorUtilities
{
  /** Name of the descriptor attribute marking whether the UI may query the property. */
  public static final String UI_QUERYABLE = "uiqueryable";

  /** Returns false only if the descriptor's "uiqueryable" attribute is false. */
  public static boolean isPropertyUIQueryable(DynamicPropertyDescriptor pDescriptor)
  {
    Object queryable = pDescriptor.getValue(UI_QUERYABLE);
    return queryable == null || !"false".equalsIgnoreCase(queryable.toString());
  }
}
