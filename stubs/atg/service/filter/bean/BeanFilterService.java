/*
 * Stand-in for the platform's BeanFilterService, which turns a bean into a
 * tree of the properties a named filter selects. Plain: whatever the filter
 * id, the tree is a map of the bean's readable properties (one level).
 */
package atg.service.filter.bean;

import atg.nucleus.GenericService;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns beans into property trees.
 */
public class BeanFilterService extends GenericService {

  /**
   * Returns a map of the bean's readable properties.
   * @param pBean the bean; null gives null
   * @param pFilterId the filter name (not kept)
   * @param pContext the filter context (not kept)
   */
  public Object applyFilter(Object pBean, String pFilterId, Map pContext) throws BeanFilterException {
    if (pBean == null)
      return null;
    Map<String, Object> tree = new TreeMap<String, Object>();
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(pBean.getClass(), Object.class).getPropertyDescriptors()) {
        if (pd.getReadMethod() != null && pd.getReadMethod().getParameterCount() == 0)
          tree.put(pd.getName(), pd.getReadMethod().invoke(pBean));
      }
    }
    catch (Exception exc) {
      throw new BeanFilterException("Cannot filter " + pBean, exc);
    }
    return tree;
  }
}
