/*
 * Stand-in for the platform's BeanFilterService, which turns a bean into a
 * tree of the properties a named filter selects. Plain: whatever the filter
 * id, the tree is a map of the bean's readable properties, the product's own
 * beans among them (atg.commerce) turned into maps too, each bean once
 * (properties whose getter throws left out); the
 * valueAdjusters name, per filter id, the service that adjusts each text
 * value (e.g. masks card numbers).
 */
package atg.service.filter.bean;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.xml.GetService;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Turns beans into property trees.
 */
public class BeanFilterService extends GenericService {

  ServiceMap mValueAdjusters;

  /** Returns the services that adjust text values, by filter id. */
  public ServiceMap getValueAdjusters() {
    return mValueAdjusters;
  }

  /** Sets the services that adjust text values, by filter id. */
  public void setValueAdjusters(ServiceMap pValueAdjusters) {
    mValueAdjusters = pValueAdjusters;
  }

  /**
   * Returns a map of the bean's readable properties.
   * @param pBean the bean; null gives null
   * @param pFilterId the filter name, which selects the value adjuster
   * @param pContext the filter context (not kept)
   */
  public Object applyFilter(Object pBean, String pFilterId, Map pContext) throws BeanFilterException {
    if (pBean == null)
      return null;
    GetService adjuster = mValueAdjusters == null ? null : (GetService) mValueAdjusters.get(pFilterId);
    try {
      return filter(pBean, adjuster, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    }
    catch (Exception exc) {
      throw new BeanFilterException("Cannot filter " + pBean, exc);
    }
  }

  /** Returns the map of a bean's readable properties. */
  Map<String, Object> filter(Object pBean, GetService pAdjuster, Set<Object> pSeen) throws Exception {
    pSeen.add(pBean);
    Map<String, Object> tree = new TreeMap<String, Object>();
    for (PropertyDescriptor pd : Introspector.getBeanInfo(pBean.getClass(), Object.class).getPropertyDescriptors()) {
      if (pd.getReadMethod() == null || pd.getReadMethod().getParameterCount() != 0)
        continue;
      try {
        tree.put(pd.getName(), value(pd.getName(), pd.getReadMethod().invoke(pBean), pAdjuster, pSeen));
      }
      catch (InvocationTargetException exc) {
        // a property the bean cannot give now is left out
      }
    }
    return tree;
  }

  /** Returns a property value as it goes into the tree. */
  Object value(String pName, Object pValue, GetService pAdjuster, Set<Object> pSeen) throws Exception {
    if (pValue instanceof String && pAdjuster != null) {
      RepositoryPropertyDescriptor descriptor = new RepositoryPropertyDescriptor();
      descriptor.setName(pName);
      return pAdjuster.getAdjustedValue(descriptor, (String) pValue);
    }
    if (pValue instanceof Collection) {
      List<Object> values = new ArrayList<Object>();
      for (Object element : (Collection<?>) pValue)
        values.add(value(pName, element, pAdjuster, pSeen));
      return values;
    }
    if (pValue != null && pValue.getClass().getName().startsWith("atg.commerce.") && !pSeen.contains(pValue))
      return filter(pValue, pAdjuster, pSeen);
    return pValue;
  }
}
