package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Keeps three views of the same groups: the repository item's shippingGroups list, an ordered
 * in-memory list, and an id-to-group map. getShippingGroups, getShippingGroupCount and
 * getShippingGroup read only the in-memory views.
 */
public class ShippingGroupContainerImpl
    implements  ShippingGroupContainer
{

  public static String CLASS_VERSION =
  "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ShippingGroupContainerImpl.java#3 $$Change: 1174377 $";

  // service class constants
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

  // ---- Resources
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
                                    LangLicense.getLicensedDefault());

  // constants
  protected static String SHIPPING_GROUPS = PropertyNameConstants.SHIPPINGGROUPS;

  // members
  private MutableRepositoryItem mRepositoryItem = null;
  /**
   * The map serves lookups and duplicate checks by id. mArray keeps the insertion order exposed by
   * getShippingGroups.
   */
  private HashMap mHashmap = new HashMap(7);
  private ArrayList mArray = new ArrayList(5);

   /**
    * The item is required here, so later calls can read the shipping groups list without a null
    * check.
    */
   public ShippingGroupContainerImpl (MutableRepositoryItem pRepositoryItem) {
      if (pRepositoryItem == null)
        throw new RuntimeException ("repository item cannot be null in ShippingGroupContainer");
      mRepositoryItem = pRepositoryItem;
   }

   /**
    * The add and remove methods change the list returned here to keep the repository item in step
    * with the in-memory views.
    */
   protected List getRepositoryItemList () {
     return (List)mRepositoryItem.getPropertyValue (SHIPPING_GROUPS);
   }

  //-------------------------------------
  /**
   * @return A list of the member ShippingGroups.
   *
   **/
  @Override
  public List getShippingGroups() {
    // we are returning an unmodifiable list to prevent changes to this list
    return Collections.unmodifiableList(mArray);
  } 

  //-------------------------------------
  /**
   * Adds a new ShippingGroup to the container
   *
   * @param pShippingGroup is a new ShippingGroup to be
   *  added to the container.
   *
   * @exception DuplicateShippingGroupException if there is already
   * a ShippingGroup with the same id
   **/
  @Override
  public void addShippingGroup (ShippingGroup pShippingGroup)
  throws DuplicateShippingGroupException, InvalidParameterException {
    if (pShippingGroup == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroup", MY_RESOURCE_NAME, sResourceBundle));
    // The group must implement ChangedProperties. Otherwise the cast throws ClassCastException.
    RepositoryItem repItem =  ((ChangedProperties)pShippingGroup).getRepositoryItem();
    // The duplicate check runs before anything is changed, so a rejected add leaves all three
    // views untouched.
    if (mHashmap.containsKey(pShippingGroup.getId()))
        throw new DuplicateShippingGroupException(ResourceUtils.getMsgResource("DuplicateShippingGroup", MY_RESOURCE_NAME, sResourceBundle, new Object[]{pShippingGroup.getId()}));

    List repositoryItemList = getRepositoryItemList ();
    // If the item is already in the repository list, it is not added again, but the group is still
    // appended to the in-memory views.
    if (!repositoryItemList.contains (repItem))
      repositoryItemList.add (repItem);
    synchronized (this) {
      mArray.add(pShippingGroup);
      mHashmap.put(pShippingGroup.getId(), pShippingGroup);
    }

  } // addShippingGroup

  //-------------------------------------
  /**
   * @param pIndex is the specified index at which to insert the shipping group.
   * @param pShippingGroup is the new ShippingGroup to be added to the container.
   *
   * @exception DuplicateShippingGroupException if there is already
   *  a ShippingGroup with this key.
   */
  @Override
  public void addShippingGroup (ShippingGroup pShippingGroup, int pIndex)
  throws DuplicateShippingGroupException, InvalidParameterException {
    // a null ShippingGroup is illegal
    if (pShippingGroup == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroup", MY_RESOURCE_NAME, sResourceBundle));
    // Valid indexes run from 0 to the current count inclusive, with the count meaning append. With
    // 2 groups, 0, 1 and 2 are accepted.
    if (pIndex < 0 || pIndex > mArray.size())
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidIndexParameter", MY_RESOURCE_NAME, sResourceBundle));

    RepositoryItem repItem =  ((ChangedProperties)pShippingGroup).getRepositoryItem();
    // a shipping group with the same id is already in the container
    if (mHashmap.containsKey(pShippingGroup.getId()))
        throw new DuplicateShippingGroupException(ResourceUtils.getMsgResource("DuplicateShippingGroup", MY_RESOURCE_NAME, sResourceBundle, new Object[]{pShippingGroup.getId()}));

    List repositoryItemList = getRepositoryItemList ();
    // The same index is applied to the repository list, which assumes that list holds the groups
    // in the same order as mArray.
    if (!repositoryItemList.contains (repItem))
      repositoryItemList.add (pIndex, repItem);
    synchronized (this) {
      mArray.add(pIndex, pShippingGroup);
      mHashmap.put(pShippingGroup.getId(), pShippingGroup);
    }

  } // addShippingGroup

  //-------------------------------------
  /**
   * Removes ShippingGroup from ShippingGroupContainer
   *
   * @param pShippingGroupId is the ID of the ShippingGroup (as specified by
   *   the ShippingGroup's getId() method) to be removed from
   *   the ShippingGroupContainer.
   *
   * @return The removed ShippingGroup.
   *
   * @exception ShippingGroupNotFoundException can't find the specified ShippingGroup.
   */
  @Override
  public ShippingGroup removeShippingGroup (String pShippingGroupId)
  throws ShippingGroupNotFoundException, InvalidParameterException {
    if (pShippingGroupId == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupId", MY_RESOURCE_NAME, sResourceBundle));
    boolean found = false;

    // Presence is decided by the repository list alone, matching the given id against each item's
    // repository id. The first match is removed.
    List repositoryItemList = getRepositoryItemList ();
    Iterator iter = repositoryItemList.iterator();
    while (iter.hasNext()) {
      RepositoryItem item = (RepositoryItem)iter.next();
      if (pShippingGroupId.equals(item.getRepositoryId())) {
        iter.remove();
        found = true;
        break;
      }
    }

    if (!found)
        throw new ShippingGroupNotFoundException(ResourceUtils.getMsgResource("ShippingGroupNotFound", MY_RESOURCE_NAME, sResourceBundle, new Object[]{pShippingGroupId}));
    // The repository list has already changed before the lock is taken. The in-memory views are
    // then brought in line.
    synchronized (this) {
      ShippingGroup returnedShippingGroup = (ShippingGroup)mHashmap.remove(pShippingGroupId);
      // find the shipping group in our array
      iter = mArray.iterator();
      while (iter.hasNext()) {
        ShippingGroup sg = (ShippingGroup)iter.next();
        if (pShippingGroupId.equals(sg.getId())) {
          iter.remove();
          break;
        }
      }

      // This is the map entry, which is null when only the repository list held that id.
      return returnedShippingGroup;
    }

  } // removeShippingGroup

  //-------------------------------------
  /**
   *  removes all shipping group objects from the container
   */
  @Override
  public void removeAllShippingGroups ()
  {
    // The repository list is emptied first, then both in-memory views under the lock.
    List repositoryItemList = getRepositoryItemList ();
    repositoryItemList.clear ();
    synchronized (this) {
        mHashmap.clear();
        mArray.clear();
    }
  }

  //-------------------------------------
  /**
   * Returns the ShippingGroup with the given id
   *
   * @param pShippingGroupId is a String representing the id of the
   *  desired ShippingGroup.
   *
   * @return A ShippingGroup with the desired id.
   *
   * @exception InvalidParameterException if the input parameter is invalid.
   * @exception ShippingGroupNotFoundException if the passed parameter can't be found.
   */
  @Override
  public ShippingGroup getShippingGroup (String pShippingGroupId)
  throws ShippingGroupNotFoundException, InvalidParameterException {
    if (pShippingGroupId == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupId", MY_RESOURCE_NAME, sResourceBundle));

    ShippingGroup returnedShippingGroup;
    // The lookup uses only the map. A group present only in the repository list is reported as not
    // found.
    synchronized (this) {
        returnedShippingGroup = (ShippingGroup)mHashmap.get(pShippingGroupId);
    }

    if (returnedShippingGroup == null)
        throw new ShippingGroupNotFoundException(ResourceUtils.getMsgResource("ShippingGroupNotFound", MY_RESOURCE_NAME, sResourceBundle, new Object[]{pShippingGroupId}));

    return returnedShippingGroup;
  }

  //-------------------------------------
  /**
   * Returns the count of shipping groups in this container.
   *
   * @return count of shipping groups
   */
  @Override
  public int getShippingGroupCount() {
    // The count comes from the in-memory list, not the repository item's list.
    return mArray.size();
  }

}
