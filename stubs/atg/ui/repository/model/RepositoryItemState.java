// Stand-in for the platform's console repository item state: a serializable snapshot
// of an item's id, name and property values, which DynamicBeans reads and writes through
// the property mapper this class registers.
package atg.ui.repository.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of a repository item held by the console.
 */
public class RepositoryItemState implements ClientRepositoryItem
{
  static {
    DynamicBeans.registerPropertyMapper(RepositoryItemState.class, new DynamicPropertyMapper() {
        public Object getPropertyValue(Object pBean, String pName) {
          return ((RepositoryItemState) pBean).getPropertyValue(pName);
        }
        public void setPropertyValue(Object pBean, String pName, Object pValue) {
          ((RepositoryItemState) pBean).setPropertyValue(pName, pValue);
        }
        public DynamicBeanInfo getBeanInfo(Object pBean) {
          return null;
        }
      });
  }

  /** The repository id. */
  private String mRepositoryId;

  /** The display name. */
  private String mName;

  /** Property values by name. */
  private Map<String, Object> mPropertyValues = new HashMap<String, Object>();

  /** Creates the state of an item. */
  public RepositoryItemState(String pRepositoryId, String pName)
  {
    mRepositoryId = pRepositoryId;
    mName = pName;
  }

  /** Returns the repository id. */
  public String getRepositoryId()
  {
    return mRepositoryId;
  }

  /** Returns the display name. */
  public String getName()
  {
    return mName;
  }

  /** Returns a property value, or null. */
  public Object getPropertyValue(String pName)
  {
    return mPropertyValues.get(pName);
  }

  /** Sets a property value. */
  public void setPropertyValue(String pName, Object pValue)
  {
    mPropertyValues.put(pName, pValue);
  }
}
