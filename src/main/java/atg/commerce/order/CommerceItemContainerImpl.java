package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This class is an implementation of the
 * {@link atg.commerce.order.CommerceItemContainer} interface. It provides an
 * implementation of a container that holds {@link atg.commerce.order.CommerceItem}s.
 *
 */
public class CommerceItemContainerImpl
  implements CommerceItemContainer {

  // ----- Constants -----

  /**
   * CVS Version information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceItemContainerImpl.java#4 $$Change: 1179550 $";

  /**
   * The resource bundle name for this class.
   */

  final static String MY_RESOURCE_NAME =
    "atg.commerce.order.OrderResources";

  /**
   * The resource bundle for this class.
   */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle (MY_RESOURCE_NAME,
                                     LangLicense.getLicensedDefault());

  /**
   * The commerce items repository list property name.
   */
  protected static String COMMERCE_ITEMS =
    PropertyNameConstants.COMMERCEITEMS;


  // ----- Implementation Members -----

  /**
   * A {@link atg.repository.RepositoryItem} that is it's representation
   * in the repository.
   */
  private MutableRepositoryItem mRepositoryItem = null;

  /**
   * A <code>HashMap</code> containing the
   * {@link atg.commerce.order.CommerceItem}s that this container holds.
   */
  private HashMap mHashmap = new HashMap(7);

  /**
   * A <code>HashMap</code> keyed by the CatalogRefId, holding either a single
   * CommerceItem or a List of CommerceItems with that CatalogRefId.
   */
  private HashMap mCatalogRefMap = new HashMap(7);

  /**
   * An <code>ArrayList</code>, containing the
   * {@link atg.commerce.order.CommerceItem}s that this container holds.
   */
  private ArrayList mArray = new ArrayList(5);


  /**
   * Empty constructor.
   */
  public CommerceItemContainerImpl ()
  {
  }

  /**
   * Constructor.
   *
   * <p>
   *
   * This constructor makes intialisation of the repository item that represents
   * this container.
   *
   * @param pRepositoryItem
   *   A {@link atg.repository.MutableRepositoryItem} that is this object's
   *   representation in a repository (if any).
   */
  public CommerceItemContainerImpl (MutableRepositoryItem pRepositoryItem)
  {
    // Rejecting null here keeps every later repository-list call from dereferencing a missing
    // item. The empty constructor leaves the repository item unset, so setRepositoryItem must run
    // before any add or remove.
    if (pRepositoryItem == null)
      throw new RuntimeException("repository item cannot be null in CommerceItemContainer");
    setRepositoryItem(pRepositoryItem);
  }

  /**
   * Sets the {@link atg.repository.RepositoryItem} that is this object's
   * representation in a repository (if any).
   *
   * @param pRepositoryItem
   *   A {@link atg.repository.RepositoryItem} that is this object's
   *   representation in a repository.
   */
  void setRepositoryItem (MutableRepositoryItem pRepositoryItem)
  {
    // Only the reference is stored. The repository list property is read again on each call to
    // getRepositoryItemList, not cached.
    mRepositoryItem = pRepositoryItem;
  }

  /**
   * Convenience method to get the container item repository list property.
   *
   * @return
   *   The <code>List</code> of {@link atg.repository.RepositoryItem}.
   */
  protected List getRepositoryItemList ()
  {
    // The property value must be a modifiable List, since add, remove and clear are called on it
    // directly.
    return (List)mRepositoryItem.getPropertyValue(COMMERCE_ITEMS);
  }

  /**
   * Gets a <code>List</code> containing all of this CommerceItemContainer's
   * {@link CommerceItem}s. If there are no more CommerceItems an empty list is
   * returned.
   *
   * @return
   *   A <code>List</code> containing
   *   {@link atg.commerce.order.CommerceItem}s.
   */
  public List getCommerceItems ()
  {
    // This is a read-only view backed by mArray, not a copy. Callers cannot change it, but later
    // adds and removes show through it.
    return Collections.unmodifiableList(mArray);
  }

  /**
   * Adds an {@link atg.commerce.order.CommerceItem} to this
   * CommerceItemContainer.
   *
   * @param pCommerceItem
   *   A {@link atg.commerce.order.CommerceItem} to add to this container.
   *
   * @exception DuplicateCommerceItemException
   *   If the object already exists in this container, as denoted by its
   *   id.
   * @exception InvalidParameterException
   *   If the operation fails.
   */
  public void addCommerceItem (CommerceItem pCommerceItem)
    throws DuplicateCommerceItemException, InvalidParameterException
  {
    //-----------------------------------
    // Make sure that the parameter is a
    // non-null reference.
    //-----------------------------------

    if (pCommerceItem == null) {
      throw new InvalidParameterException (
	      ResourceUtils.getMsgResource("InvalidCommerceItem",
	                                   MY_RESOURCE_NAME,
						          sResourceBundle));
    }

    // Every item added must also implement ChangedProperties, or this cast throws
    // ClassCastException. The repository item is fetched before the duplicate check because the
    // duplicate message reports its repository id.
    RepositoryItem repItem =
      ((ChangedProperties)pCommerceItem).getRepositoryItem ();

    // check whether the commerce item was added before
    // ------------------------------------------------

    if(mHashmap.containsKey(pCommerceItem.getId()))
      {
        Object[] msgArgs = { repItem.getRepositoryId() };
	      throw new DuplicateCommerceItemException (
		      ResourceUtils.getMsgResource("DuplicateCommerceItem",
                                       MY_RESOURCE_NAME,
			                             sResourceBundle,
                                       msgArgs));
      }

    // add commerce item to the repository list property.
    List repositoryItemList = getRepositoryItemList ();
    // The repository item is appended only if it is not already listed, so it is never duplicated
    // there. The in-memory item is added either way.
    if (! repositoryItemList.contains (repItem))
      repositoryItemList.add (repItem);

     //---------------------------------
    // Add this object to the container.
    //---------------------------------

    synchronized (this) {
      // The three in-memory structures are updated together under the lock. The repository list
      // above is changed outside it.
      mArray.add (pCommerceItem);
      mHashmap.put (pCommerceItem.getId(), pCommerceItem);
      String refId = pCommerceItem.getCatalogRefId();
      // mCatalogRefMap holds a single CommerceItem while one item has this catalog ref id, and a
      // List once there are two or more.
      if(mCatalogRefMap.containsKey(refId))
      {
        // need a list of commerce item refs, instead
        Object obj = mCatalogRefMap.get(refId);
        if(obj instanceof CommerceItem)
        {
          // On the second item with a shared ref id, the single entry becomes a list holding the
          // earlier item and then the new one, in that order.
          List list = new ArrayList(3);
          mCatalogRefMap.put(refId, list);
          list.add(obj);
          list.add(pCommerceItem);
        }
        else if(obj instanceof List)
        {
          ((List) obj).add(pCommerceItem);
        }
      }
      else
        mCatalogRefMap.put(refId, pCommerceItem);
    }
  }

  /**
   * Adds an {@link atg.commerce.order.CommerceItem} to this
   * CommerceItemContainer at the specified position.
   *
   * @param pCommerceItem
   *   {@link atg.commerce.order.CommerceItem} to add to this container.
   * @param pIndex
   *   The index position in the Item list where the commerce item is added.
   *
   * @exception DuplicateCommerceItemException
   *   If the object already exists in this container, as denoted by its
   *   id.
   * @exception InvalidParameterException
   *   If the operation fails.
   */
  public void addCommerceItem (CommerceItem pCommerceItem, int pIndex)
    throws DuplicateCommerceItemException, InvalidParameterException
  {
    //-----------------------------------
    // Make sure that the parameter is a
    // non-null reference.
    //-----------------------------------

    if (pCommerceItem == null) {
      throw new InvalidParameterException (
	      ResourceUtils.getMsgResource("InvalidCommerceItem",
	                                   MY_RESOURCE_NAME,
						          sResourceBundle));
    }

    // The index may equal the current size, which appends. For example, with 3 items, valid
    // indexes are 0 to 3.
    if ((pIndex < 0) || (pIndex > mArray.size())) {
      throw new InvalidParameterException (
	      ResourceUtils.getMsgResource("InvalidIndexParameter",
	                                   MY_RESOURCE_NAME,
						          sResourceBundle));
    }

    RepositoryItem repItem =
      ((ChangedProperties)pCommerceItem).getRepositoryItem ();

    // check whether the commerce item was added before
    // ------------------------------------------------

    if(mHashmap.containsKey(pCommerceItem.getId()))
      {
        Object[] msgArgs = { repItem.getRepositoryId() };
	      throw new DuplicateCommerceItemException (
		      ResourceUtils.getMsgResource("DuplicateCommerceItem",
                                       MY_RESOURCE_NAME,
			                             sResourceBundle,
                                       msgArgs));
      }

    // add commerce item to the repository list property at
    // specified position.
    List repositoryItemList = getRepositoryItemList ();
    // The same index is used for the repository list as for mArray. If the repository item is
    // already listed, its position there is left unchanged.
    if (! repositoryItemList.contains (repItem))
      repositoryItemList.add (pIndex, repItem);

    //---------------------------------
    // Add this object to the container.
    //---------------------------------

    synchronized (this) {
      // This shifts later items right, so positions in mArray stay in step with the repository
      // list only when both lists held the same entries.
      mArray.add (pIndex, pCommerceItem);
      mHashmap.put (pCommerceItem.getId(), pCommerceItem);
      String refId = pCommerceItem.getCatalogRefId();
      if(mCatalogRefMap.containsKey(refId))
      {
        // put in a list instead
        Object obj = mCatalogRefMap.get(refId);
        if(obj instanceof CommerceItem)
        {
          List list = new ArrayList(3);
          mCatalogRefMap.put(refId, list);
          list.add(obj);
          list.add(pCommerceItem);
        }
        else if(obj instanceof List)
        {
          ((List) obj).add(pCommerceItem);
        }
      }
      else
        mCatalogRefMap.put(refId, pCommerceItem);
    }
  }

  /**
   * Removes the {@link atg.commerce.order.CommerceItem} represented by the specified Id
   * from this CommerceItemContainer.
   *
   * @param pCommerceItemId
   *   The Id of the {@link atg.commerce.order.CommerceItem} to remove from this container.
   *
   * @exception CommerceItemNotFoundException
   *   If the {@link atg.commerce.order.CommerceItem} is not found in this container.
   * @exception InvalidParameterException
   *   If the pId param is <code>null</code>.
   */
  public CommerceItem removeCommerceItem (String pCommerceItemId)
    throws CommerceItemNotFoundException, InvalidParameterException
  {
    //-----------------------------
    // Validate the incoming String
    // parameter first, then remove
    // the element from the hashtable
    // and return it.
    //-----------------------------

    if (pCommerceItemId == null) {
      throw new InvalidParameterException (
	      ResourceUtils.getMsgResource("InvalidCommerceItemId",
	                                   MY_RESOURCE_NAME,
						          sResourceBundle));
    }

    // The lookup happens before any change, so an unknown id throws without touching the
    // repository list.
    CommerceItem returnedCommerceItem = (CommerceItem)mHashmap.get(pCommerceItemId);
    if (returnedCommerceItem == null) {
      Object[] msgArgs = { pCommerceItemId };
      throw new CommerceItemNotFoundException (
	      ResourceUtils.getMsgResource("CommerceItemNotFound",
                                       MY_RESOURCE_NAME,
		                                   sResourceBundle,
                                       msgArgs));
       }

    String catalogRefId = returnedCommerceItem.getCatalogRefId();

    // remove the commerce item from the repository list before
    // removing from the hashmap.
    boolean found = false;
    // Repository entries are matched by comparing their repository id with the commerce item id.
    // The scan runs before the in-memory removal, so if no entry matches, the exception leaves the
    // maps and mArray unchanged.
    List repositoryItemList = getRepositoryItemList ();
    for (Iterator iter = repositoryItemList.iterator();
         iter.hasNext(); ) {
      RepositoryItem item = (RepositoryItem) iter.next ();
      if (pCommerceItemId.equals (item.getRepositoryId())) {
        iter.remove ();
        found = true;
        break;
      }
    }

    if (! found) {
      Object[] msgArgs = { pCommerceItemId };
      throw new CommerceItemNotFoundException (
	      ResourceUtils.getMsgResource("CommerceItemNotFound",
                                       MY_RESOURCE_NAME,
		                                   sResourceBundle,
                                       msgArgs));
    }

    //-----------------------------
    // Synchronize on this while removing the element.
    //-----------------------------


    synchronized (this) {
    returnedCommerceItem = (CommerceItem)mHashmap.remove(pCommerceItemId);

    // mArray keeps insertion order, so it is scanned linearly, and only the first entry with this
    // id is removed.
    for (Iterator iter = mArray.iterator();
         iter.hasNext(); ) {
      CommerceItem ci = (CommerceItem) iter.next ();
      if(pCommerceItemId.equals(ci.getId()))
      {
        iter.remove ();
        break;
      }
    }

      // This keeps the single-item-or-list shape of mCatalogRefMap after the removal.
      Object obj = mCatalogRefMap.get(catalogRefId);
      if(obj instanceof CommerceItem)
      {
        //remove the one item
        mCatalogRefMap.remove(catalogRefId);
      }
      else if (obj instanceof List)
      {
        // remove this from the list
        List list = (List)obj;
        for(Iterator iter = list.iterator();
            iter.hasNext();)
        {
          CommerceItem i = (CommerceItem)iter.next();
          if(i.getId().equals(returnedCommerceItem.getId()))
          {
            iter.remove();
            break;
          }
        }

        // if there is only one left, then take it out of the list,
        // replace it with the commerce item
        int size = list.size();
        // When a list drops to one entry, it is replaced by that item, restoring the single-item
        // form that the add methods and the lookup expect.
        if(size == 1)
        {
          CommerceItem i = (CommerceItem)list.get(0);
          mCatalogRefMap.remove(catalogRefId);
          mCatalogRefMap.put(catalogRefId, i);
        }
      }
    }
    return returnedCommerceItem;
  }

  /**
   * Removes all {@link atg.commerce.order.CommerceItem}s in this
   * CommerceItemContainer.
   */
  public void removeAllCommerceItems ()
  {
    //-----------------------------
    // Synchronize on this while
    // clearing the hashtable.
    //-----------------------------

    // remove from the repository list of commerce items.
    List repositoryItemList = getRepositoryItemList ();
    // The repository list is cleared before the in-memory structures and outside the lock.
    repositoryItemList.clear ();

    synchronized (this) {
	    mHashmap.clear();
      mCatalogRefMap.clear();
      mArray.clear();
    }
  }

  /**
   * Gets a specific {@link atg.commerce.order.CommerceItem} from this CommerceItemContainer.
   *
   * @param pCommerceItemId
   *   The Id of the {@link atg.commerce.order.CommerceItem} to retrieve from this container.
   *
   * @return
   *   A {@link atg.commerce.order.CommerceItem} to retrieve from this container.
   *
   * @exception InvalidParameterException
   *   When the <code>pCommerceItemId</code> property is <code>null</code>.
   */
  public CommerceItem getCommerceItem (String pCommerceItemId)
    throws CommerceItemNotFoundException, InvalidParameterException
  {
    //-----------------------------
    // Validate the incoming String
    // parameter first, then look up
    // the element and return it.
    //-----------------------------

    if (pCommerceItemId == null) {
      throw new InvalidParameterException (
	      ResourceUtils.getMsgResource("InvalidCommerceItemId",
	                                   MY_RESOURCE_NAME,
						          sResourceBundle));
    }

    CommerceItem returnedCommerceItem = null;

    //-----------------------------
    // Synchronize on this while
    // getting the object by id.
    //-----------------------------

    synchronized (this) {
      // Only the map read is locked. The not-found check and the exception happen after the lock
      // is released.
      returnedCommerceItem = (CommerceItem)mHashmap.get(pCommerceItemId);
    }

    if (returnedCommerceItem == null) {
      Object[] msgArgs = { pCommerceItemId };
      throw new CommerceItemNotFoundException (
	      ResourceUtils.getMsgResource("CommerceItemNotFound",
                                       MY_RESOURCE_NAME,
		                                   sResourceBundle,
                                       msgArgs));
    }

    return returnedCommerceItem;
  }

   /**
    * Gets the commerce item with the specified id from the
    * CommerceItemContainer. If <code>pSearchChildItems</code> is <code>true</code>
    * check for commerce item in children which are of type <code>CommerceItemContainer</code>
    *
    * @param pCommerceItemId
    *   The Id of the {@link atg.commerce.order.CommerceItem} to retrieve from this container.
    * @param pSearchChildItems
    *    If <code>true</code>, searches for the id in all child commerce items otherwise 
    *    it searches for the id in this container.
    *
    * @return
    *   A {@link atg.commerce.order.CommerceItem} to retrieve from this container.
    * 
    * @exception CommerceItemNotFoundException is throw when the commerce item id supplied was 
    * not found in this container or its children.
    * @exception InvalidParameterException
    *   When the <code>pCommerceItemId</code> property is <code>null</code>.
    */
   public CommerceItem getCommerceItem (String pCommerceItemId, boolean pSearchChildItems)
      throws CommerceItemNotFoundException, InvalidParameterException
   {
       // A null id throws InvalidParameterException from this call, and that exception is not
       // caught below.
       try{
          return getCommerceItem(pCommerceItemId);
       }catch(CommerceItemNotFoundException exc)
       {
         if(pSearchChildItems)
         {
           List<CommerceItem> commerceItems = getCommerceItems();
           CommerceItem commerceItem;
           //search in child containers
           for(Iterator<CommerceItem> it = commerceItems.iterator(); it.hasNext();)
           {
             commerceItem = it.next();
             // Only children that are themselves containers are searched. The search recurses
             // depth-first in list order and returns the first match.
             if(commerceItem instanceof CommerceItemContainer)
             {
               //check if commerce item is in children commerce items
               try
               {
                 // A not-found from one child is swallowed so the next child is tried. The
                 // exception is thrown only after every child fails.
                 return ((CommerceItemContainer)commerceItem).getCommerceItem(pCommerceItemId, pSearchChildItems);
               }catch(CommerceItemNotFoundException excit)
               {
                 //continue loop, commerce item not found in this container
               }
             }
           }
         }
         //commerce item id not in this container nor in children.
         Object[] msgArgs = { pCommerceItemId };
         throw new CommerceItemNotFoundException (
	           ResourceUtils.getMsgResource("CommerceItemNotFound",
                                        MY_RESOURCE_NAME,
		                                    sResourceBundle,
                                        msgArgs));
       }
    }

  /**
   * Returns a <code>List</code> of the {@link atg.commerce.order.CommerceItem}s
   * in this CommerceItemContainer with the specified <code>catalogRefId</code>.
   *
   * @param pCatalogRefId
   *   is a source identifier for a <code>CommerceItem</code>.
   *
   * @return
   *   A <code>List</code> of {@link atg.commerce.order.CommerceItem}s that match the
   *   specified catalog ref id.
   *
   * @exception CommerceItemNotFoundException
   *   If the {@link atg.commerce.order.CommerceItem} is not found in this container.
   * @exception InvalidParameterException
   *   If the <code>pCatalogRefId</code> parameter is <code>null</code>.
   */
  public List getCommerceItemsByCatalogRefId (String pCatalogRefId)
    throws CommerceItemNotFoundException, InvalidParameterException
  {
    //-----------------------------
    // Validate the incoming String
    // parameter first, then look up
    // the elements and return them.
    //-----------------------------

    if (pCatalogRefId == null) {
      throw new InvalidParameterException (
	      ResourceUtils.getMsgResource("InvalidCatalogRefIdParameter",
	                                   MY_RESOURCE_NAME,
						          sResourceBundle));
    }

    Object returnedCommerceItems = null;

    //-----------------------------
    // Synchronize on this while
    // getting the object by CatalogRefId.
    //-----------------------------

    synchronized (this) {
      returnedCommerceItems = mCatalogRefMap.get(pCatalogRefId);
    }

    if (returnedCommerceItems != null)
    {
      // A single item is wrapped in a new one-element list. When two or more items share the ref
      // id, the map's own list is returned, so later adds and removes show through it.
      if(returnedCommerceItems instanceof CommerceItem)
      {
        List retList = new ArrayList(1);
        retList.add(returnedCommerceItems);
        return retList;
      }
      else
      {
        return (List)returnedCommerceItems;
      }
    }


    // throw if not found
    Object[] msgArgs = { pCatalogRefId };
    throw new CommerceItemNotFoundException (
      ResourceUtils.getMsgResource("CommerceItemNotFoundByCatalogRef",
                                    MY_RESOURCE_NAME,
                                    sResourceBundle,
                                    msgArgs));
  }

  /**
   * Returns the number of {@link atg.commerce.order.CommerceItem}s in
   * this CommerceItemContainer.
   *
   * @return
   *   An <code>int</code> representing the number of
   *   {@link atg.commerce.order.CommerceItem}s in the shipping group
   */
  public int getCommerceItemCount ()
  {
    //-----------------------------
    // Get the size of the list
    // and return it.
    //-----------------------------
    return mArray.size();
  }

  /**
   * Returns the total count of all the quantities of commerce items in this
   * container, summing the <code>long</code> quantity of each item.  If this
   * is not the desired behaviour, please use the method <code>getTotalCommerceItemCountWithFraction</code>.
   *
   * @return
   *   A <code>long</code> representing count of all commerce items in this container.
   */
  public long getTotalCommerceItemCount()
  {
    // This sums quantities, not entries. For example, two items with quantities 3 and 2 give a
    // count of 2 from getCommerceItemCount but a total of 5 here.
    long total = 0;
    Iterator iter = mArray.iterator();
    CommerceItem item = null;

    while (iter.hasNext()) {
      item = (CommerceItem)iter.next();
      total += item.getQuantity();
    }
    return total;
  }

  /**
   * Returns the total count of all the quantities of commerce items in this
   * container. Uses the quantity's double value rather than truncating to a
   * long value without any logic for rounding.
   * @see getTotalCommerceItemCount() for the difference
   *
   * @return
   *   A double representing the total count of all commerce items
   *   in this container.
   */
  public double getTotalCommerceItemCountWithFraction ()
  {
    // Summing in BigDecimal keeps decimal fractions exact until the final conversion.
    BigDecimal totalWithFraction = new BigDecimal (0.0);
    Iterator iter = mArray.iterator ();

    while (iter.hasNext ()) {
      CommerceItem item = (CommerceItem)iter.next ();
      // BigDecimal.valueOf takes the double's shortest decimal string. For example, 0.1 plus 0.2
      // totals 0.3 here, while plain double addition gives 0.30000000000000004.
      totalWithFraction =
        totalWithFraction.add (
            BigDecimal.valueOf (item.getQuantityDerivedAsFloatingPoint ()));
    }
    // An empty container returns 0.0.
    return totalWithFraction.doubleValue ();
  }

}
