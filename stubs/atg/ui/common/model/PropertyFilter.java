// Stand-in for the platform's console property filter: decides which bean properties
// are offered.
package atg.ui.common.model;

import atg.beans.DynamicPropertyDescriptor;

/**
 * Decides which properties are offered.
 */
public interface PropertyFilter
{
  /** Returns true if the property is offered. */
  public boolean acceptProperty(DynamicPropertyDescriptor pDescriptor);
}
