/*
 * Keeps an order's payment groups in two in-memory structures, a list that holds their order and a
 * map keyed by group id for lookup, and mirrors each change into the list-valued payment groups
 * property of a repository item given at construction. Adds reject a null group or a duplicate id
 * before touching the repository list, then update the list and map together under the object's
 * lock. Removal first finds and drops the repository entry whose repository id equals the group
 * id, and touches the in-memory structures only when such an entry exists.
 */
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

public class PaymentGroupContainerImpl
  implements PaymentGroupContainer {

    public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/PaymentGroupContainerImpl.java#3 $$Change: 1174377 $";

    //---------------------------------------
    /**
     * Resource Bundle name
     */
    final static String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

    /**
     * Resource Bundle
     */
    private static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle( MY_RESOURCE_NAME, LangLicense.getLicensedDefault() );

    //---------------------------------------

    // Property name of the payment group list in the repository item
    protected static String PAYMENT_GROUPS = PropertyNameConstants.PAYMENTGROUPS;

    //---------------------------------------
    // The following fields comprise the object
    //---------------------------------------
    private MutableRepositoryItem mRepositoryItem = null;
    /**
     * Map from group id to group, used for duplicate checks in both add methods and for lookups by
     * id.
     */
    private HashMap mHashmap = new HashMap(7);
    /**
     * Holds the groups in list order; add with an index inserts here at that position.
     */
    private ArrayList mArray = new ArrayList(5);

    //---------------------------------------
    public PaymentGroupContainerImpl(MutableRepositoryItem pRepositoryItem) {
      // A null item is refused here because every add and remove method reads its payment groups
      // property.
      if (pRepositoryItem == null) {
        throw new RuntimeException("repository item cannot be null in PaymentGroupContainer");
      }
      mRepositoryItem = pRepositoryItem;
    }

    protected List getRepositoryItemList() {
      // The property value is cast to List and changed in place, so the item must supply a
      // modifiable list; a null value would fail at the first add, remove or clear.
      return (List)(mRepositoryItem.getPropertyValue(PAYMENT_GROUPS));
    }
    //---------------------------------------

    public List getPaymentGroups() {
      // Read-only view over the live list rather than a copy, so later adds and removes show
      // through it; callers must change groups through this class.
      return Collections.unmodifiableList(mArray);
    }

    public void addPaymentGroup (PaymentGroup pPaymentGroup)
      throws DuplicatePaymentGroupException, InvalidParameterException
    {
      if (pPaymentGroup == null) {
        throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroup", MY_RESOURCE_NAME, sResourceBundle));
      }

      // Each group must implement ChangedProperties or this cast throws; it runs before the
      // duplicate check.
      RepositoryItem repItem = ((ChangedProperties)pPaymentGroup).getRepositoryItem();

      // check for duplicate PaymentGroup
      if (mHashmap.containsKey(pPaymentGroup.getId())) {
        Object[] msgArgs = { pPaymentGroup.getId() };
        throw new DuplicatePaymentGroupException(ResourceUtils.getMsgResource("DuplicatePaymentGroup",
                                                                              MY_RESOURCE_NAME,
                                                                              sResourceBundle, msgArgs));
      }

      // The repository list may already hold this group's item, so the contains check keeps it
      // from being listed twice, while the in-memory list and map still receive the group.
      List repositoryItemList = getRepositoryItemList();

      // this ensures that the same repository item will not be added twice.
      if (!repositoryItemList.contains(repItem)) {
        // We add payment group at the end of the list
        repositoryItemList.add(repItem);
      }

      synchronized (this) {
        mArray.add(pPaymentGroup);
        mHashmap.put(pPaymentGroup.getId(), pPaymentGroup);
      }
    }

    //---------------------------------------
    public void addPaymentGroup (PaymentGroup pPaymentGroup, int pIndex)
      throws DuplicatePaymentGroupException, InvalidParameterException
    {
      if (pPaymentGroup == null) {
        throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroup",
                                                                         MY_RESOURCE_NAME,
                                                                         sResourceBundle));
      }

      // Valid positions run from 0 to the current size inclusive, where size appends; with 2
      // groups, index 2 appends and index 3 is rejected.
      if (pIndex < 0 || pIndex > mArray.size())
      {
        throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidIndexParameter",
                                                                         MY_RESOURCE_NAME,
                                                                         sResourceBundle));
        
      }

      RepositoryItem repItem = ((ChangedProperties)pPaymentGroup).getRepositoryItem();

      // check for duplicate PaymentGroup
      if (mHashmap.containsKey(pPaymentGroup.getId())) {
        Object[] msgArgs = { pPaymentGroup.getId() };
        throw new DuplicatePaymentGroupException(ResourceUtils.getMsgResource("DuplicatePaymentGroup",
                                                                              MY_RESOURCE_NAME,
                                                                              sResourceBundle, msgArgs));
      }

      // The index was checked against the in-memory list but is also used for the repository list,
      // so the two lists are expected to be the same length.
      List repositoryItemList = getRepositoryItemList();

      // this ensures that the same repository item will not be added twice.
      if (!repositoryItemList.contains(repItem)) {
        // We need to add payment group at the specified index
        repositoryItemList.add(pIndex, repItem);
      }

      synchronized (this) {
        mArray.add(pIndex, pPaymentGroup);
        mHashmap.put(pPaymentGroup.getId(), pPaymentGroup);
      }
    }

    //---------------------------------------
    public PaymentGroup removePaymentGroup (String pPaymentGroupId)
      throws PaymentGroupNotFoundException, InvalidParameterException
    {
      if (pPaymentGroupId == null) {
        throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupId",
                                                                         MY_RESOURCE_NAME,
                                                                         sResourceBundle));
      }

      
      boolean found = false;      
      List repositoryItemList = getRepositoryItemList();      
      // Matches by repository id against the group id, so each group's id must equal its
      // repository item's id; only the first match is removed.
      for (Iterator iter = repositoryItemList.iterator(); iter.hasNext(); ) {
        RepositoryItem item = (RepositoryItem)iter.next();
        if (pPaymentGroupId.equals(item.getRepositoryId())) {
          iter.remove();
          found = true;
          break;
        }
      }

      // When no repository entry matches, the exception is thrown before the map or list are
      // touched, so the in-memory state stays as it was.
      if ( !found )
      {
        Object [] msgArgs = { pPaymentGroupId };
        throw new PaymentGroupNotFoundException(ResourceUtils.getMsgResource("PaymentGroupNotFound",
                                                                             MY_RESOURCE_NAME,
                                                                             sResourceBundle,
                                                                             msgArgs));
      }

      synchronized (this) {
        // The removed group comes from the map, so this returns null if the repository list held a
        // matching entry that the map did not.
        PaymentGroup returnedPaymentGroup = (PaymentGroup)mHashmap.remove(pPaymentGroupId);
        for (Iterator iter = mArray.iterator(); iter.hasNext(); ) {
          PaymentGroup pg = (PaymentGroup)iter.next();
          if (pPaymentGroupId.equals(pg.getId())) {
            iter.remove();
            break;
          }
        }
        return returnedPaymentGroup;
      }
    }

    //---------------------------------------
    public void removeAllPaymentGroups ()
    {
      // Empties the repository item's own list in place, then the in-memory pair.
      List repositoryItemList = getRepositoryItemList();
      repositoryItemList.clear();

      synchronized (this) {
        mHashmap.clear();
        mArray.clear();
      }
    }

    //---------------------------------------
    public PaymentGroup getPaymentGroup (String pPaymentGroupId)
      throws PaymentGroupNotFoundException, InvalidParameterException
    {
      if (pPaymentGroupId == null) {
        throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupId",
                                                                         MY_RESOURCE_NAME,
                                                                         sResourceBundle));
      }

      PaymentGroup returnedPaymentGroup = null;
      synchronized (this) {
        returnedPaymentGroup = (PaymentGroup)mHashmap.get(pPaymentGroupId);
      }

      // A missing id is reported by exception rather than a null return.
      if (returnedPaymentGroup == null) {
        Object[] msgArgs = { pPaymentGroupId };
        throw new PaymentGroupNotFoundException(ResourceUtils.getMsgResource("PaymentGroupNotFound",
                                                                             MY_RESOURCE_NAME,
                                                                             sResourceBundle,
                                                                             msgArgs));
      }
      else {
        return returnedPaymentGroup;
      }
    }

    //---------------------------------------
    public int getPaymentGroupCount ()
    {
      // Counts the in-memory list, not the entries of the repository list.
      return mArray.size();
    }

}
