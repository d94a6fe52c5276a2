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
 * <p>
 * This class implements the {@link atg.commerce.order.CostCenterContainer} interface.
 *
 */
public class CostCenterContainerImpl implements CostCenterContainer
{

  //-------------------------------------
  /** Class version string */

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CostCenterContainerImpl.java#3 $$Change: 1174377 $";

  /* Resources */
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";
  private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  // name of the repository item property holding the cost center items
  protected static String COST_CENTERS = PropertyNameConstants.COSTCENTERS;

  //-------------------------------------
  // Property: RepositoryItem
  private MutableRepositoryItem mRepositoryItem = null;


  //-------------------------------------
  /** Local cache for improved performance in order to find a particular
      costCenter w/out having to search through the list. */
  private HashMap mHashmap = new HashMap(7);

  //-------------------------------------
  /** Local cache of all the cost centers maintained in the repository item's CostCenters list. */
  private ArrayList mArray = new ArrayList(5);

  //-------------------------------------
  // Constructors
  //-------------------------------------

  //-------------------------------------
  /** Default constructor: Construct a simple CostCenterContainer with no reference to a repository */
  public CostCenterContainerImpl() {
  }

  //-------------------------------------
  /** Alternate constructor that can be used if the RepositoryItem is already known */
  public CostCenterContainerImpl(MutableRepositoryItem pRepositoryItem) {
    // The management functions read and write this item's CostCenters list. This constructor
    // rejects null; a container made with the default constructor is given its item by
    // setRepositoryItem.
    if (pRepositoryItem == null) {
      throw new RuntimeException(ResourceUtils.getMsgResource("NullRepositoryItemInCCContainer",
                                                           MY_RESOURCE_NAME, sResourceBundle));
    }
    mRepositoryItem = pRepositoryItem;
  }

  //-------------------------------------
  /**
   * Sets the repository item whose CostCenters list the management functions read and write.
   * @param pRepositoryItem the repository item holding this container's cost centers
   */
  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  //-----------------------------------
  // Management Functions
  //-----------------------------------

  protected List getRepositoryItemList() {
    // A container built with the default constructor has no item until setRepositoryItem is
    // called; before that this throws NullPointerException.
    return (List)mRepositoryItem.getPropertyValue(COST_CENTERS);
  }
  
  /** Returns an unmodifiableList of cost centers from local ArrayList */
  public List getCostCenters() {
    // This is a read-only view of mArray, not a copy, so later adds and removes show through it.
    return Collections.unmodifiableList(mArray);
  }

  /** Adds the cost center to the end of the list. */
  public void addCostCenter(CostCenter pCostCenter) 
    throws DuplicateCostCenterException,
           InvalidParameterException 
  {
    if (pCostCenter == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenter",
                                                                    MY_RESOURCE_NAME, sResourceBundle));
    }

    // Downcast to get the underlying repository item
    RepositoryItem repItem = ((ChangedProperties)pCostCenter).getRepositoryItem();

    // Duplicates are found by id in the local map only. By this point pCostCenter must implement
    // ChangedProperties, or the cast above has already thrown ClassCastException.
    if (mHashmap.containsKey(pCostCenter.getId())) {
      Object [] msgArgs = { pCostCenter.getId() };
      throw new DuplicateCostCenterException(ResourceUtils.getMsgResource("DuplicateCostCenter",
                                                                      MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }

    // Add it into the repository
    List repositoryItemList = getRepositoryItemList();
    // An item already in the repository list is not added again, but the local caches still take
    // the cost center.
    if (!repositoryItemList.contains(repItem)) {
      repositoryItemList.add(repItem);
    }

    // mArray and mHashmap are changed together under the lock; the repository list is edited
    // outside it.
    synchronized(this) {
     mArray.add(pCostCenter);
     mHashmap.put(pCostCenter.getId(),pCostCenter);
    }
  }

  /** Adds the cost center at specified index to container. */
  public void addCostCenter(CostCenter pCostCenter, int pIndex) 
    throws DuplicateCostCenterException,
           InvalidParameterException {

    if (pCostCenter == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenter",
                                                                    MY_RESOURCE_NAME, sResourceBundle));
    }

    // Valid indexes run from 0 to the current size. With 3 cost centers, index 3 appends and index
    // 4 is rejected.
    if ((pIndex < 0)|| (pIndex > mArray.size())){
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidIndexParameter",
                                                                    MY_RESOURCE_NAME, sResourceBundle));
    }
    // Downcast to get the underlying repository item
    RepositoryItem repItem = ((ChangedProperties)pCostCenter).getRepositoryItem();

    if (mHashmap.containsKey(pCostCenter.getId())) {
      Object [] msgArgs = { pCostCenter.getId() };
      throw new DuplicateCostCenterException(ResourceUtils.getMsgResource("DuplicateCostCenter",
                                                                      MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }

    // Add it into the repository
    List repositoryItemList = getRepositoryItemList();
    if (!repositoryItemList.contains(repItem)) {
      // The same index is used in the repository list, which relies on that list staying in the
      // same order as mArray.
      repositoryItemList.add(pIndex,repItem);
    }

    synchronized(this) {
      mArray.add(pIndex,pCostCenter);
      mHashmap.put(pCostCenter.getId(),pCostCenter);
    }
  }

  /** Removes the costCenter corv. to costCenterId from container. */
  public CostCenter removeCostCenter(String pCostCenterId) 
    throws CostCenterNotFoundException,
           InvalidParameterException
  {
    CostCenter returnedCostCenter;

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterId",
                                                                    MY_RESOURCE_NAME, sResourceBundle));
    }

    // First try to remove from the repository list directly
    boolean found = false;
    // The repository list decides whether the id exists. If it does not, the exception is thrown
    // before the local caches are touched.
    List repositoryItemList = getRepositoryItemList();
    for (Iterator iter = repositoryItemList.iterator(); iter.hasNext();) {
      RepositoryItem item = (RepositoryItem) iter.next();
      if (pCostCenterId.equals(item.getRepositoryId())) {
        // Only the first matching item is removed.
        iter.remove();
        found = true;
        break;
      }
    }

    if (!found) {
      Object [] msgArgs = { pCostCenterId };
      throw new CostCenterNotFoundException(ResourceUtils.getMsgResource("CostCenterNotFound",
                                                                      MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }

    synchronized(this) {
      // The result is null if the id was only in the repository list.
      returnedCostCenter = (CostCenter)mHashmap.remove(pCostCenterId);

      // Prune out the item from the local array
      Iterator iter = mArray.iterator();
      while (iter.hasNext()) {
        CostCenter pg = (CostCenter) iter.next();
        if (pCostCenterId.equals(pg.getId())) {
          iter.remove();
          break;
        }
      }
    }

    return returnedCostCenter;
  }

  /** removes all cost centers from container. */
  public void removeAllCostCenters() {
    // Clear all from the repository item
    List repositoryItemList = getRepositoryItemList();
    // The repository list is emptied first, then the local caches.
    repositoryItemList.clear();

    // Clear all locals
    synchronized(this) {
      mHashmap.clear();
      mArray.clear();
    }
  }

  /** returns the cost center corv. to costCenterId. */
  public CostCenter getCostCenter(String pCostCenterId) 
    throws CostCenterNotFoundException,
           InvalidParameterException {
    CostCenter returnedCostCenter;
    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterId",
                                                                    MY_RESOURCE_NAME, sResourceBundle));
    }

    synchronized(this) {
      returnedCostCenter = (CostCenter)mHashmap.get(pCostCenterId);
    }
    if (returnedCostCenter == null) {
      Object [] msgArgs = { pCostCenterId };
      throw new CostCenterNotFoundException(ResourceUtils.getMsgResource("CostCenterNotFound",
                                                                      MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    }

    return returnedCostCenter;
  }

  /** returns the number of cost centers in container. */
  public int getCostCenterCount() {
    // This counts the local cache, not the repository list.
    return mArray.size();
  }

}  // end of class
