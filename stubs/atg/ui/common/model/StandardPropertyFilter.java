// Stand-in for the platform's console standard property filter: leaves out hidden
// properties when asked to.
package atg.ui.common.model;

import atg.beans.DynamicPropertyDescriptor;

/**
 * Accepts every property, except hidden ones if so configured.
 */
public class StandardPropertyFilter implements PropertyFilter
{
  /** Whether hidden properties are left out. */
  private boolean mFilterHidden;

  /** Creates a filter; true leaves hidden properties out. */
  public StandardPropertyFilter(boolean pFilterHidden)
  {
    mFilterHidden = pFilterHidden;
  }

  /** Rejects hidden properties if so configured. */
  public boolean acceptProperty(DynamicPropertyDescriptor pDescriptor)
  {
    return !(mFilterHidden && pDescriptor.isHidden());
  }
}
