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
 * Keeps the Relationship objects in a list and in a map keyed by id. These stay in step with the
 * repository items held in the RELATIONSHIPS property of the backing item.
 */
public class RelationshipContainerImpl
  implements RelationshipContainer
  
{

  //-------------------------------------
  /** Class version **/
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/RelationshipContainerImpl.java#3 $$Change: 1174377 $";


  //-------------------------------------
  /**
   * ResourceBundle name.
   */

  static final String MY_RESOURCE_NAME="atg.commerce.order.OrderResources";

  /**
   * Cache of Resources
   */
  private static ResourceBundle sResourceBundle =
     LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
     LangLicense.getLicensedDefault());

  static protected String RELATIONSHIPS = PropertyNameConstants.RELATIONSHIPS;
  
  private MutableRepositoryItem mRepositoryItem = null;
  private HashMap mHashmap;
  private ArrayList mArray;

  //------------------------------------------------------------------------
  //if the repository item is null, we throw a runtime exception.
  //if its empty initially, we assume there are no relationships associated
  //with this RelationshipContainer
  //if g/s methods are performed with invalid params, we throw invalid
  //parameter exceptions
  public RelationshipContainerImpl(MutableRepositoryItem pRepositoryItem)
  {
    // These numbers are initial capacities only, not limits.
    mHashmap = new HashMap(7);
    mArray = new ArrayList(5);
    // A null item fails here at construction, so later methods never need to check mRepositoryItem
    // for null.
    if(pRepositoryItem == null){
      throw new RuntimeException(
       "repository item cannot be null in RelationshipContainer");
    }
    mRepositoryItem = pRepositoryItem;
  }

  //--------------------------------
  protected List getRepositoryItemList()
  {
    // The add, remove and clear calls below act on the list returned here.
    return (List)mRepositoryItem.getPropertyValue(RELATIONSHIPS);
  }
  
  //--------------------------------
  /**
   * In memory 'cache' access - because anytime we change this container we
   * Must hit the repository anyway make this only use the cache.
   **/
  public  List getRelationships()
  {
    // This is a read-only view of mArray, not a copy, so later additions show through it.
    return Collections.unmodifiableList(mArray);
  }

  /** 1.Verify param != null
   *  2.Verify relationship with duplicate id is not already in this container
   *    and throw if so. 
   *  3.Adds it to list and repositoryItemList
  **/
  public  void addRelationship(Relationship pRelationship)
      throws DuplicateRelationshipException,
           InvalidParameterException
  {
    if (pRelationship == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource(
        "InvalidRelationship", MY_RESOURCE_NAME, sResourceBundle));
    }
    // A relationship that does not implement ChangedProperties fails here with ClassCastException,
    // before the duplicate check runs.
    RepositoryItem repItem =
      ((ChangedProperties)pRelationship).getRepositoryItem();
    // Duplicates are detected by id in the map only, not by the repository item.
    if (mHashmap.containsKey(pRelationship.getId())) {
      Object[] msgArgs = { pRelationship.getId() };
      throw new DuplicateRelationshipException(ResourceUtils.getMsgResource(
        "DuplicateRelationship", MY_RESOURCE_NAME, sResourceBundle,
        msgArgs));
    }
    else {
      List repositoryItemList = getRepositoryItemList();
      // avoid persisting a duplicate repository record when the item is already there
      if(!(repositoryItemList.contains(repItem))) {
        repositoryItemList.add(repItem);
      }
      // Only the in-memory list and map are changed under the lock. The repository list is changed
      // before the lock is taken.
      synchronized (this) {
        mArray.add(pRelationship);
        mHashmap.put(pRelationship.getId(), pRelationship);
      }
    }
  }
  
  /**
   *  1.Verify param != null
   *  2.Verify relationship with duplicate id is not already in this container
   *    and throw if so. 
   *  3.Verify index is in range and throw if not
   *  4.Adds it to list and repositoryItemList at index
   **/
  public  void addRelationship(Relationship pRelationship, int pIndex)
      throws DuplicateRelationshipException,
           InvalidParameterException
  {
    if(pRelationship == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource(
       "InvalidRelationship", MY_RESOURCE_NAME, sResourceBundle));
    }
    // The range is checked against mArray, not the repository list. An index equal to the size
    // appends.
    if((pIndex < 0) || (pIndex > mArray.size())) {
     throw new InvalidParameterException(ResourceUtils.getMsgResource(
       "InvalidIndexParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    RepositoryItem repItem =
      ((ChangedProperties)pRelationship).getRepositoryItem();
    if (mHashmap.containsKey(pRelationship.getId())) {
      Object[] msgArgs = { pRelationship.getId() };
      throw new DuplicateRelationshipException(ResourceUtils.getMsgResource(
        "DuplicateRelationship", MY_RESOURCE_NAME, sResourceBundle,
        msgArgs));
    }
    else {
      List repositoryItemList = getRepositoryItemList();
      if(!(repositoryItemList.contains(repItem))){
        // The item is inserted at the same index so that both lists keep the same order.
        repositoryItemList.add(pIndex, repItem);
      }
      synchronized (this) {
        mArray.add(pIndex, pRelationship);
        mHashmap.put(pRelationship.getId(), pRelationship);
      }
    }
  }
  
  /**
   *  1.Verify param != null
   *  2.Verify relationship with the id is in this container
   *    and throw if not
   *  3.Removes it from list and repositoryItemList.
   **/
  public  Relationship removeRelationship(String pRelationshitId)
    throws RelationshipNotFoundException,
           InvalidParameterException
  {
    Relationship returnedRelationship;
    if(pRelationshitId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource(
        "InvalidRelationshipId", MY_RESOURCE_NAME, sResourceBundle));
    }
    boolean found = false;
    List repositoryItemList = getRepositoryItemList();
    Iterator iter = repositoryItemList.iterator();
    while(iter.hasNext()){
      RepositoryItem item = (RepositoryItem)iter.next();
      // A repository item matches when its repository id equals the relationship id. Only the
      // first match is removed.
      if(pRelationshitId.equals(item.getRepositoryId())) {
        iter.remove();
        found = true;
        break;
      }
    }

    // The repository list decides whether the id exists. An id that is only in the map still
    // throws.
    if(!found) {
      Object[] msgArgs = { pRelationshitId };
      throw new RelationshipNotFoundException(ResourceUtils.getMsgResource(
        "RelationshipNotFound", MY_RESOURCE_NAME, sResourceBundle,
        msgArgs));
    } else {
      synchronized (this) {
        // This returns null if the repository list held the id but the map did not.
        returnedRelationship = (Relationship)
                               mHashmap.remove(pRelationshitId);
        Relationship rel;
        iter = mArray.iterator();
        while(iter.hasNext()) {
          rel = (Relationship)iter.next();
          if(pRelationshitId.equals(rel.getId())) {
            iter.remove();
            break;
          }
        }
      }
    }
    return returnedRelationship;
  }
  
  /**
   *  Removes all from list and repositoryItemList
   **/
  public  void removeAllRelationships()
  {
    List repositoryItemList = getRepositoryItemList();
    // The backing item's list is cleared before the in-memory list and map.
    repositoryItemList.clear();
    synchronized (this) {
      mHashmap.clear();
      mArray.clear();
    }
  }
  
  /**
   * 1.Verify param != null
   * 2.Throw if no relationship has the id
   **/
  public  Relationship getRelationship(String pRelationshipId)
    throws RelationshipNotFoundException,
           InvalidParameterException
  {
    Relationship returnedRelationship;
    if(pRelationshipId == null){
      throw new InvalidParameterException(ResourceUtils.getMsgResource(
        "InvalidRelationshipId", MY_RESOURCE_NAME, sResourceBundle));
    }
    synchronized (this) {
      // Lookup uses only the map, so the repository list is not consulted.
      returnedRelationship = (Relationship)mHashmap.get(pRelationshipId);
    }
    if(returnedRelationship == null){
      Object[] msgArgs = { pRelationshipId };
      throw new RelationshipNotFoundException(ResourceUtils.getMsgResource(
        "RelationshipNotFound", MY_RESOURCE_NAME, sResourceBundle,
        msgArgs));
    }
    return returnedRelationship;
  }

  /**
   * int number of relationships 
   **/
  public  int getRelationshipCount()
  {
    // The count comes from the in-memory list and is read without the lock.
    return mArray.size();
  }
}
