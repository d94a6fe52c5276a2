package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This is the default implementation for a CommerceItemRelationshipContainer interface.
 *
 * A CommerceItemRelationshipContainerImpl class is not persisted directly but is intended as a local
 * data holder for relationship objects within an implementation of a CommerceIdentifier class.  Users are
 * given access to the relationships in a CommerceIdentifier by their implementation of
 * getCommerceItemRelationships() method which will traverse the contained CommerceItemRelationshipContainerImpl
 * object.  They can be given access through this container (and thus avoid a subsequent temporary list
 * wrapper) only if CommerceItemRelationshipContainer is implemented in the CommerceIdentifier derived class
 * and it will contain a CommerceItemRelationshipContainerImpl container as a private data member.
 *
 * @beaninfo
 *      description: A container class for the CommerceItemRelationship's
 * in an object implementing CommerceIdentifier.
 *
 * @see atg.commerce.order.CommerceIdentifier
 * @see atg.commerce.order.CommerceItemRelationship
*/
public class CommerceItemRelationshipContainerImpl
  implements CommerceItemRelationshipContainer
{
  /**
   * This is the version string for this class
   * @beaninfo
   *      description: A version string that identifies the version of this class.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceItemRelationshipContainerImpl.java#3 $$Change: 1174377 $";
                                                                                
  //-------------------------------------
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

  /**
   * The bundle is loaded once for the class, in the licensed default locale. It supplies the
   * localized text for every exception this container throws, looked up by key under
   * MY_RESOURCE_NAME.
   */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle
      (MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  // Member variables
  //-------------------------------------

  // a hashmap container for storing <relationship id, relationship object> pairs
  private HashMap mHashmap;

  // an array container for storing relationship objects in the order supplied
  private ArrayList mArray;

  //-------------------------------------
  // Constructor
  //-------------------------------------
  /**
   * Constructor
   *
   */
  public CommerceItemRelationshipContainerImpl()
  {
    // The map and the list hold the same relationship objects. The map gives lookup by id and the
    // list keeps the order used by getCommerceItemRelationships, so every add and remove must
    // update both. The capacities are only starting sizes; both collections grow as needed.
    mHashmap = new HashMap(7);
    mArray = new ArrayList(5);
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  //-------------------------------------
  /**
   * CommerceItemRelationship Related Methods
   */

  /**
   * Returns a List of the CommerceItemRelationships
   * in this CommerceItemRelationshipContainer
   *
   * @beaninfo
   *      description: Returns a List of the
   *          CommerceItemRelationships in this CommerceItemRelationshipContainer
   *
   * @return a list of CommerceItemRelationship objects
   *
   * @see #addCommerceItemRelationship(CommerceItemRelationship pCommerceItemRelationship)
   * @see #getCommerceItemRelationshipCount()
   * @see #getCommerceItemRelationship(String pRelationshipId)
   * @see #removeCommerceItemRelationship(String pRelationshipId)
   * @see #removeAllCommerceItemRelationships()
   */
  public List getCommerceItemRelationships()
  {  
    // Return an unmodifiable view of the array of relationships
    // (view of the entire container).  The application must
    // use the provided methods to manipulate the container
    // contents.
    return Collections.unmodifiableList(mArray);
  }
  
  //-------------------------------------
  /**
   * Adds a CommerceItemRelationship to the
   * CommerceItemRelationshipContainer.
   *
   * @beaninfo
   *      description: Adds a CommerceItemRelationship to the
   *          CommerceItemRelationshipContainer.
   *
   * @param pCommerceItemRelationship the CommerceItemRelationship object to add
   *
   * @exception DuplicateRelationshipException Thrown when the relationship already
   * exists in the container
   * @exception InvalidParameterException Thrown when the specified relationship is
   * null
   *
   * @see #getCommerceItemRelationships()
   * @see #getCommerceItemRelationshipCount()
   * @see #getCommerceItemRelationship(String pRelationshipId)
   * @see #removeCommerceItemRelationship(String pRelationshipId)
   * @see #removeAllCommerceItemRelationships()
   */
  public void addCommerceItemRelationship
    (CommerceItemRelationship pCommerceItemRelationship)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    // make sure relationship object is specified
    if (pCommerceItemRelationship == null) {
      // specified object is null, so cannot proceed
      throw new InvalidParameterException
        (ResourceUtils.getMsgResource
         ("InvalidCommerceItemRelationship", MY_RESOURCE_NAME, sResourceBundle));
    }

    // make sure relationship does not already exist
    if (mHashmap.containsKey(pCommerceItemRelationship.getId())) {
      // relationship already exists, so cannot proceed
      Object[] msgArgs =  {pCommerceItemRelationship.getId()};
      // Relationships are identified by getId(), so a different instance with an id already
      // present is rejected. The container is left unchanged when this is thrown.
      throw new DuplicateRelationshipException
        (ResourceUtils.getMsgResource
          ("DuplicateCommerceItemRelationship", MY_RESOURCE_NAME, 
            sResourceBundle, msgArgs));
    }

    // synchronize on this container to make add operation atomic
    synchronized (this) {
      // The list and the map are updated together under the container's lock, so other
      // synchronized methods never see one updated without the other.
      mArray.add(pCommerceItemRelationship);
      mHashmap.put
        (pCommerceItemRelationship.getId(), pCommerceItemRelationship);
    }
  }
  
  //-------------------------------------
  /**
   * Adds a CommerceItemRelationship to the
   * CommerceItemRelationshipContainer at index.
   *
   * @beaninfo
   *      description: Adds a CommerceItemRelationship to the
   *          CommerceItemRelationshipContainer at the specified index.
   *
   * @param pCommerceItemRelationship the CommerceItemRelationship object to add
   * @param pIndex the index to add the relationship at
   *
   * @exception DuplicateRelationshipException Thrown when the relationship already
   * exists in the container
   * @exception InvalidParameterException Thrown when the specified relationship is
   * null or invalid index specified
   *
   * @see #getCommerceItemRelationships()
   * @see #getCommerceItemRelationshipCount()
   * @see #getCommerceItemRelationship(String pRelationshipId)
   * @see #removeCommerceItemRelationship(String pRelationshipId)
   * @see #removeAllCommerceItemRelationships()
   */
  public void addCommerceItemRelationship
    (CommerceItemRelationship pCommerceItemRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    // make sure relationship object is specified
    if (pCommerceItemRelationship == null) {
      // specified object is null, so cannot proceed
      throw new InvalidParameterException
        (ResourceUtils.getMsgResource
         ("InvalidCommerceItemRelationship", MY_RESOURCE_NAME, sResourceBundle));
    }

    // make sure index is within bounds
    if (pIndex < 0 || pIndex > mArray.size()) {
      // index out of bounds
      throw new InvalidParameterException
        (ResourceUtils.getMsgResource
         ("InvalidIndexParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    // make sure relationship does not already exist
    if (mHashmap.containsKey(pCommerceItemRelationship.getId())) {
      // relationship already exists, so cannot proceed
      Object[] msgArgs =  {pCommerceItemRelationship.getId()};
      throw new DuplicateRelationshipException
        (ResourceUtils.getMsgResource
          ("DuplicateCommerceItemRelationship", MY_RESOURCE_NAME, 
            sResourceBundle, msgArgs));
    }

    // synchronize on this container to make add operation atomic
    synchronized (this) {
      // pIndex was checked to lie in 0..size inclusive, so an index equal to the size appends. For
      // example, with 3 relationships index 3 appends and index 4 is rejected. Only the list
      // records the position; the map holds no order.
      mArray.add(pIndex, pCommerceItemRelationship);
      mHashmap.put
        (pCommerceItemRelationship.getId(), pCommerceItemRelationship);
    }
  }
  
  //-------------------------------------
  /**
   * Removes a CommerceItemRelationship from the
   * CommerceItemRelationshipContainer.
   *
   * @beaninfo
   *      description: Removes a CommerceItemRelationship from the
   * CommerceItemRelationshipContainer specified by the id pCommerceItemRelationshipId.
   * The removed CommerceItemRelationship object is subsequently returned.
   *
   * @param pCommerceItemRelationshipId the id of the CommerceItemRelationship to
   * remove from the CommerceItemRelationshipContainer.
   *
   * @return the removed CommerceItemRelationship object
   *
   * @exception RelationshipNotFoundException Thrown when the relationship to be removed
   * cannot be found in the container using its relationshipId
   * @exception InvalidParameterException Thrown when the specified relationshipId
   * is null
   *
   * @see #getCommerceItemRelationships()
   * @see #getCommerceItemRelationshipCount()
   * @see #getCommerceItemRelationship(String pRelationshipId)
   * @see #removeAllCommerceItemRelationships()
   */
  public CommerceItemRelationship removeCommerceItemRelationship
    (String pCommerceItemRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    // prepare for returned object
    CommerceItemRelationship returnedCommerceItemRelationship;

    // A null id is reported as an invalid parameter, never as not found.
    if (pCommerceItemRelationshipId == null) {
      // invalid id was specified
      throw new InvalidParameterException
        (ResourceUtils.getMsgResource
         ("InvalidCommerceItemRelationshipId", MY_RESOURCE_NAME, sResourceBundle));
    }
 
    // synchronize on main data object to make remove operation atomic
    synchronized (this) {
      // try to remove the relationship based on specified id
      returnedCommerceItemRelationship = (CommerceItemRelationship)
        mHashmap.remove(pCommerceItemRelationshipId);

      // The map decides whether the relationship exists. When the id is absent, neither collection
      // has been changed before the exception is thrown.
      if (returnedCommerceItemRelationship == null) {
        // remove failed because relationship not found
        Object[] msgArgs = {pCommerceItemRelationshipId};
        throw new RelationshipNotFoundException
          (ResourceUtils.getMsgResource
            ("CommerceItemRelationshipNotFound", MY_RESOURCE_NAME, 
              sResourceBundle, msgArgs));
      }
      // The list entry is matched by id, not by identity, and the scan stops at the first match.
      // Because add rejects duplicate ids, the list holds at most one entry with this id. The scan
      // is linear in the number of relationships.
      Iterator iter = mArray.iterator();
      while( iter.hasNext() ) {
        CommerceItemRelationship rel =
          (CommerceItemRelationship)iter.next(); 
        if (pCommerceItemRelationshipId.equals(rel.getId())){
          iter.remove();
          break;
        }
      }
    }
    // This is the instance that was held in the map, the same one taken out of the list.
    return returnedCommerceItemRelationship;
  }

  //-------------------------------------
  /**
   * Removes all CommerceItemRelationships from the
   * CommerceItemRelationshipContainer.
   *
   * @beaninfo
   *      description: removes all CommerceItemRelationships from the
   *          CommerceItemRelationshipContainer
   *
   * @see #getCommerceItemRelationships()
   * @see #getCommerceItemRelationshipCount()
   * @see #getCommerceItemRelationship(String pRelationshipId)
   * @see #removeCommerceItemRelationship(String pRelationshipId)
   */
  public void removeAllCommerceItemRelationships()
  {
    // synchronize on main data objects to make remove operation atomic
    synchronized (this) {
      // Both collections are cleared under the lock. Clearing an empty container changes nothing
      // and throws nothing.
      mHashmap.clear();
      mArray.clear();
    }
  }

  //-------------------------------------
  /**
   * Returns a CommerceItemRelationship
   *
   * @beaninfo
   *      description: Returns a CommerceItemRelationship from the container
   * specified by the relationship id
   *
   * @param pCommerceItemRelationshipId the id of the CommerceItemRelationship object to
   *  be returned.
   *
   * @return the CommerceItemRelationship specified by pCommerceItemRelationshipId
   *
   * @exception RelationshipNotFoundException Thrown when the relationship cannot be
   * found in the container using its relationshipId
   * @exception InvalidParameterException Thrown when the specified relationshipId
   * is null
   *
   * @see #getCommerceItemRelationships()
   * @see #getCommerceItemRelationshipCount()
   * @see #addCommerceItemRelationship(CommerceItemRelationship pCommerceItemRelationship)
   * @see #removeCommerceItemRelationship(String pRelationshipId)
   * @see #removeAllCommerceItemRelationships()
   */
  public CommerceItemRelationship getCommerceItemRelationship
    (String pCommerceItemRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    // prepare for returned object
    CommerceItemRelationship returnedCommerceItemRelationship;

    // As in remove, a null id yields InvalidParameterException, never
    // RelationshipNotFoundException.
    if (pCommerceItemRelationshipId == null) {
      // invalid id was specified
      throw new InvalidParameterException
        (ResourceUtils.getMsgResource
         ("InvalidCommerceItemRelationshipId", MY_RESOURCE_NAME, sResourceBundle));
    }
 
    // synchronize on main data object to make get operation atomic
    synchronized (this) {
      // try to get the relationship based on specified id
      returnedCommerceItemRelationship = (CommerceItemRelationship)
        mHashmap.get(pCommerceItemRelationshipId);
    }

    // The not-found check runs after the lock is released, because it only inspects the local
    // result.
    if (returnedCommerceItemRelationship == null) {
      // lookup failed because relationship not found
      Object[] msgArgs = {pCommerceItemRelationshipId};
      throw new RelationshipNotFoundException
        (ResourceUtils.getMsgResource
          ("CommerceItemRelationshipNotFound", MY_RESOURCE_NAME, 
            sResourceBundle, msgArgs));
    }

    // The returned object is the instance stored in the container, so changes to it are visible
    // through the container.
    return returnedCommerceItemRelationship;
  }

  //-------------------------------------
  /**
   * Returns the total number of CommerceItemRelationships
   * in this container.
   *
   * @beaninfo
   *      description: Returns the total number of a CommerceItemRelationships
   * in this CommerceItemRelationshipContainer
   *
   * @return the total number of a CommerceItemRelationships
   * in this CommerceItemRelationshipContainer
   *
   * @see #addCommerceItemRelationship(CommerceItemRelationship pCommerceItemRelationship)
   * @see #getCommerceItemRelationships()
   * @see #getCommerceItemRelationship(String pRelationshipId)
   * @see #removeCommerceItemRelationship(String pRelationshipId)
   * @see #removeAllCommerceItemRelationships()
   */
  public int getCommerceItemRelationshipCount()
  {
    // get the size of the mArray object which represents the container
    // of relationship objects
    int numberOfRelationships = mArray.size();

    // The count comes from the list, which matches the map only while every add and remove updates
    // both.
    return (numberOfRelationships);
  }
} // class
