package atg.commerce.order.purchase;

import atg.commerce.order.ShippingGroup;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A container of shipping groups kept by name while a shopper sets up
 * shipping, before the groups are added to the order. One of the names may
 * be marked as the default shipping group.
 */
public class ShippingGroupMapContainer
{
  /** Name to ShippingGroup */
  protected Map mShippingGroupMap = new LinkedHashMap();

  /** The name of the default shipping group */
  protected String mDefaultShippingGroupName;

  /**
   * Returns the map of name to shipping group.
   * @return the map
   */
  public Map getShippingGroupMap() {
    return mShippingGroupMap;
  }

  /**
   * Returns the names of the shipping groups held.
   * @return the names
   */
  public Set getShippingGroupNames() {
    return mShippingGroupMap.keySet();
  }

  /**
   * Returns the shipping group held under a name.
   * @param pShippingGroupName the name
   * @return the shipping group, or null
   */
  public ShippingGroup getShippingGroup(String pShippingGroupName) {
    return (ShippingGroup) mShippingGroupMap.get(pShippingGroupName);
  }

  /**
   * Removes the shipping group held under a name.
   * @param pShippingGroupName the name
   */
  public void removeShippingGroup(String pShippingGroupName) {
    mShippingGroupMap.remove(pShippingGroupName);
  }

  /**
   * Removes every shipping group.
   */
  public void removeAllShippingGroups() {
    mShippingGroupMap.clear();
  }

  /**
   * Returns the name of the default shipping group.
   * @return the default shipping group name
   */
  public String getDefaultShippingGroupName() {
    return mDefaultShippingGroupName;
  }

  /**
   * Sets the name of the default shipping group.
   * @param pDefaultShippingGroupName the default shipping group name
   */
  public void setDefaultShippingGroupName(String pDefaultShippingGroupName) {
    mDefaultShippingGroupName = pDefaultShippingGroupName;
  }

  /**
   * Returns the name under which the container holds a shipping group, or
   * that one of the matchers finds for it.
   * @param pShippingGroup the shipping group
   * @param pShippingGroupMatchers the ShippingGroupMatchers to try
   * @return the name, or null if the group is not held
   */
  public String getShippingGroupName(ShippingGroup pShippingGroup, Collection pShippingGroupMatchers) {
    for (Iterator iter = mShippingGroupMap.entrySet().iterator(); iter.hasNext();) {
      Map.Entry entry = (Map.Entry) iter.next();
      if (entry.getValue() == pShippingGroup)
        return (String) entry.getKey();
    }
    if (pShippingGroupMatchers != null) {
      for (Iterator iter = pShippingGroupMatchers.iterator(); iter.hasNext();) {
        String name = ((ShippingGroupMatcher) iter.next()).matchShippingGroup(pShippingGroup, this);
        if (name != null)
          return name;
      }
    }
    return null;
  }

  /**
   * Puts a shipping group into the container under a name: the name of a
   * matching group that is already held, else the first new name a matcher
   * gives, else the group's id.
   * @param pShippingGroup the shipping group
   * @param pShippingGroupMatchers the ShippingGroupMatchers to try
   * @return the name the group is held under
   */
  public String addShippingGroupToMap(ShippingGroup pShippingGroup, Collection pShippingGroupMatchers) {
    String name = getShippingGroupName(pShippingGroup, pShippingGroupMatchers);
    if (name == null && pShippingGroupMatchers != null) {
      for (Iterator iter = pShippingGroupMatchers.iterator(); name == null && iter.hasNext();)
        name = ((ShippingGroupMatcher) iter.next()).getNewShippingGroupName(pShippingGroup);
    }
    if (name == null)
      name = pShippingGroup.getId();
    mShippingGroupMap.put(name, pShippingGroup);
    return name;
  }
}
