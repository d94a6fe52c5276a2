/*
 * Stand-in for the platform's MergedDynamicBeanInfo: several bean infos seen
 * as one; for a name held by more than one, the first wins.
 */
package atg.beans;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The union of several DynamicBeanInfo objects.
 */
public class MergedDynamicBeanInfo implements DynamicBeanInfo {

  final Map<String, DynamicPropertyDescriptor> mDescriptors =
    new LinkedHashMap<String, DynamicPropertyDescriptor>();

  /**
   * Merges bean infos; null entries are skipped.
   * @param pBeanInfos the bean infos, earlier ones win
   */
  public MergedDynamicBeanInfo(DynamicBeanInfo[] pBeanInfos) {
    for (DynamicBeanInfo info : pBeanInfos) {
      if (info == null || info.getPropertyDescriptors() == null)
        continue;
      for (DynamicPropertyDescriptor descriptor : info.getPropertyDescriptors())
        mDescriptors.putIfAbsent(descriptor.getName(), descriptor);
    }
  }

  /** {@inheritDoc} */
  public DynamicPropertyDescriptor[] getPropertyDescriptors() {
    return mDescriptors.values().toArray(new DynamicPropertyDescriptor[mDescriptors.size()]);
  }

  /** {@inheritDoc} */
  public DynamicPropertyDescriptor getPropertyDescriptor(String pName) {
    return mDescriptors.get(pName);
  }

  /** {@inheritDoc} */
  public boolean hasProperty(String pName) {
    return mDescriptors.containsKey(pName);
  }
}
