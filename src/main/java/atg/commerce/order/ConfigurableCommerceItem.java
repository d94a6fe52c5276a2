package atg.commerce.order;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.Iterator;
import java.util.List;

/**
 * A configurable commerce item.
 * <P>
 * This class is necessary because sub commerce items (sku sub commerce item or subsku
 * sub commerce item) can be configurable.
 * <br>It implements the CommerceItemContainer interface to contain sub commerce items.
 * <br>
 */
public class ConfigurableCommerceItem
  extends    CommerceItemImpl
  implements CommerceItemContainer
{
  /** Class version string */
  public static final String CLASS_VERSION =
  "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ConfigurableCommerceItem.java#4 $$Change: 1179550 $";


  //-------------------------------------
  // member variables
  //-------------------------------------

  //-------------------------------------
  /** A sub-object (not a data item) that is used as
   * a container for sub commerce item objects.
   *
   */
  private CommerceItemContainerImpl mCommerceItemContainer =
    new CommerceItemContainerImpl();


  //-------------------------------------
  // constructor
  //-------------------------------------

  public ConfigurableCommerceItem()
  {
    // The sub item container is created by its field initializer. It gets its repository item only
    // when setRepositoryItem is called on this object.
    super();
  }


  //-------------------------------------
  // property: notes
  //-------------------------------------

  //-------------------------------------
  /**
   * Get the value of the notes property of the ConfigurableCommerceItem.
   *
   * @beaninfo
   *    description: the value of the notes property of the ConfigurableCommerceItem.
   *
   * @return a string indicating the value of the notes property of the ConfigurableCommerceItem.
   *
   * @see ConfigurableCommerceItem#setNotes
   */
  public String getNotes()
  {
    // Simple properties are read straight from the property store and cast to the declared type. A
    // stored value of another type throws ClassCastException here.
    return (String)getPropertyValue(PropertyNameConstants.NOTES);
  }


  //-------------------------------------
  /**
   * Sets the value of the notes property of the ConfigurableCommerceItem.
   *
   * @param  pNotes the value of the notes property that will be set in the ConfigurableCommerceItem.
   *
   * @beaninfo
   *    description: the value of the notes property of the ConfigurableCommerceItem.
   *
   * @see ConfigurableCommerceItem#getNotes
   */
  public void setNotes(String pNotes)
  {
    // The value is written through to the property store as given, including null.
    setPropertyValue(PropertyNameConstants.NOTES,pNotes);
  }


  //-------------------------------------
  // property: reconfigurationData
  //-------------------------------------

  //-------------------------------------
  /**
   * Get the value of the reconfigurationData property of the ConfigurableCommerceItem.
   *
   * @beaninfo
   *    description: the value of the reconfigurationData property of the ConfigurableCommerceItem.
   *
   * @return a string indicating the value of the reconfigurationData property of the ConfigurableCommerceItem.
   *
   * @see ConfigurableCommerceItem#setReconfigurationData
   */
  public String getReconfigurationData()
  {
    return (String)getPropertyValue(PropertyNameConstants.RECONFIGURATIONDATA);
  }


  //-------------------------------------
  /**
   * Sets the value of the reconfigurationData property of the ConfigurableCommerceItem.
   *
   * @param  pReconfigurationData the value of the reconfigurationData property that will be set in the ConfigurableCommerceItem.
   *
   * @beaninfo
   *    description: the value of the reconfigurationData property of the ConfigurableCommerceItem.
   *
   * @see ConfigurableCommerceItem#getReconfigurationData
   */
  public void setReconfigurationData(String pReconfigurationData)
  {
    setPropertyValue(PropertyNameConstants.RECONFIGURATIONDATA,pReconfigurationData);
  }


  //-------------------------------------
  // property: configuratorId
  //-------------------------------------

  //-------------------------------------
  /**
   * Get the value of the configuratorId property of the ConfigurableCommerceItem.
   *
   * @beaninfo
   *    description: the value of the configuratorId property of the ConfigurableCommerceItem.
   *
   * @return a string indicating the value of the configuratorId property of the ConfigurableCommerceItem.
   *
   * @see ConfigurableCommerceItem#setConfiguratorId
   */
  public String getConfiguratorId()
  {
    return (String)getPropertyValue(PropertyNameConstants.CONFIGURATORID);
  }


  //-------------------------------------
  /**
   * Sets the value of the configuratorId property of the ConfigurableCommerceItem.
   *
   * @param  pConfiguratorId the value of the configuratorId property that will be set in the ConfigurableCommerceItem.
   *
   * @beaninfo
   *    description: the value of the configuratorId property of the ConfigurableCommerceItem.
   *
   * @see ConfigurableCommerceItem#getConfiguratorId
   */
  public void setConfiguratorId(String pConfiguratorId)
  {
    setPropertyValue(PropertyNameConstants.CONFIGURATORID,pConfiguratorId);
  }


  //-------------------------------------
  // property: configured
  //-------------------------------------

  //-------------------------------------
  /**
   * Get the value of the configured property of the ConfigurableCommerceItem.
   *
   * @beaninfo
   *    description: the value of the configured property of the ConfigurableCommerceItem.
   *
   * @return a Boolean indicating the value of the configured property of the ConfigurableCommerceItem.
   *
   * @see ConfigurableCommerceItem#setConfigured
   */
  public Boolean getConfigured()
  {
    // The result is a Boolean object, so it can be null if the store holds null. Check it before
    // unboxing.
    return (Boolean)getPropertyValue(PropertyNameConstants.CONFIGURED);
  }


  //-------------------------------------
  /**
   * Sets the value of the configured property of the ConfigurableCommerceItem.
   *
   * @param  pConfigured the value of the configured property that will be set in the ConfigurableCommerceItem.
   *
   * @beaninfo
   *    description: the value of the configured property of the ConfigurableCommerceItem.
   *
   * @see ConfigurableCommerceItem#getConfigured
   */
  public void setConfigured(Boolean pConfigured)
  {
    setPropertyValue(PropertyNameConstants.CONFIGURED, pConfigured);
  }


  //-------------------------------------
  // property: commerceItems
  //-------------------------------------

  //-------------------------------------
  /**
   * Get the list of SubCommerceItem objects contained by the ConfigurableCommerceItem.
   *
   * @beaninfo
   *    description: the list of SubCommerceItem objects contained by the ConfigurableCommerceItem.
   *    bound: true
   *
   * @return a List indicating the value of the CommerceItem list of the ConfigurableCommerceItem.
   *
   * @see ConfigurableCommerceItem#addCommerceItem
   * @see ConfigurableCommerceItem#getCommerceItemCount
   * @see ConfigurableCommerceItem#getCommerceItem
   * @see ConfigurableCommerceItem#getCommerceItemsByCatalogRefId
   * @see ConfigurableCommerceItem#removeCommerceItem
   * @see ConfigurableCommerceItem#removeAllCommerceItems
   */
  public List getCommerceItems()
  {
    // This list comes from the sub item container, not from the COMMERCEITEMS repository property.
    // The add and remove methods below keep the two in parallel.
    return mCommerceItemContainer.getCommerceItems();
  }


  //-------------------------------------
  /**
   * Adds a sub commerce item to the ConfigurableCommerceItem container.
   *
   * @param  pCommerceItem to add to the ConfigurableCommerceItem container.
   *
   * @exception DuplicateCommerceItemException thrown when the sub commerce item already
   *            exists in the container as indicated by its id value.
   * @exception InvalidParameterException thrown when the pCommerceItem is not a
   *            SubCommerceItem.
   *
   * @beaninfo
   *    description: Adds a sub commerce item to the ConfigurableCommerceItem container.
   *
   * @see ConfigurableCommerceItem#getCommerceItems
   * @see ConfigurableCommerceItem#getCommerceItemCount
   * @see ConfigurableCommerceItem#getCommerceItem
   * @see ConfigurableCommerceItem#getCommerceItemsByCatalogRefId
   * @see ConfigurableCommerceItem#removeCommerceItem
   * @see ConfigurableCommerceItem#removeAllCommerceItems
   */
  public void addCommerceItem(CommerceItem pCommerceItem)
    throws DuplicateCommerceItemException, InvalidParameterException
  {
    // Only SubCommerceItem instances may be nested here. Anything else, including null, fails the
    // instanceof test and is rejected before either list is touched.
    if ( !(pCommerceItem instanceof SubCommerceItem) ) {
      throw new InvalidParameterException
        (Constants.CI_PARAMETER_NOT_SUBSKUCOMMERCEITEM);
    }

    // add commerce item to the commerce item container
    mCommerceItemContainer.addCommerceItem(pCommerceItem);

    // make sure the specified commerce item is a changedProperties container so
    // the repository item can be accessed
    if ( !(pCommerceItem instanceof ChangedProperties) ) {
       // pCommerceItem does not contain a repository item, so just return
       return;
    }

    // COMMERCEITEMS holds the repository items of the sub items, parallel to the object container.
    // The container add runs first, so a duplicate id throws before this list is changed.
    List items = (List) getPropertyValue
      (PropertyNameConstants.COMMERCEITEMS);
    // update the repository items within SubCommerceItem
    RepositoryItem repItem =
        ((ChangedProperties)pCommerceItem).getRepositoryItem();
    // A repository item already in the list is not added again. In that case the object container
    // gains an entry while this list stays the same.
    if (!items.contains(repItem)){
      items.add(repItem);
    }
  }


  //-------------------------------------
  /**
   * Adds a sub commerce item to the ConfigurableCommerceItem container at a specified
   * index position.
   *
   * @param  pCommerceItem to add to the ConfigurableCommerceItem container.
   * @param  pIndex postion to add the sub commerce item to.
   *
   * @exception DuplicateCommerceItemException thrown when the sub commerce item already
   *            exists in the container as indicated by its id value.
   * @exception InvalidParameterException thrown when the pCommerceItem is not a
   *            SubCommerceItem.
   *
   * @beaninfo
   *    description: Adds a sub commerce item to the ConfigurableCommerceItem container at a specified index position.
   *
   * @see ConfigurableCommerceItem#getCommerceItems
   * @see ConfigurableCommerceItem#getCommerceItemCount
   * @see ConfigurableCommerceItem#getCommerceItem
   * @see ConfigurableCommerceItem#getCommerceItemsByCatalogRefId
   * @see ConfigurableCommerceItem#removeCommerceItem
   * @see ConfigurableCommerceItem#removeAllCommerceItems
   */
  public void addCommerceItem(CommerceItem pCommerceItem, int pIndex)
    throws DuplicateCommerceItemException, InvalidParameterException
  {
    // The checks are the same as in the one-argument add. The index is handed to the sub item
    // container before the repository list is touched.
    if ( !(pCommerceItem instanceof SubCommerceItem) ) {
      throw new InvalidParameterException
        (Constants.CI_PARAMETER_NOT_SUBSKUCOMMERCEITEM);
    }

    // add commerce item to the commerce item container
    mCommerceItemContainer.addCommerceItem(pCommerceItem, pIndex);

    // make sure the specified commerce item is a changedProperties container so
    // the repository item can be accessed
    if ( !(pCommerceItem instanceof ChangedProperties) ) {
       // pCommerceItem does not contain a repository item, so just return
       return;
    }

    List items = (List) getPropertyValue
      (PropertyNameConstants.COMMERCEITEMS);
    // update the repository items within SubCommerceItem
    RepositoryItem repItem =
        ((ChangedProperties)pCommerceItem).getRepositoryItem();
    if (!items.contains(repItem)){
      // The same pIndex is used for the repository list. The positions in the two lists match only
      // while both hold the same items in the same order.
      items.add(pIndex, repItem);
    }
  }


  //-------------------------------------
  /**
   * Removes a CommerceItem by id.
   *
   * @param  pCommerceItemId the id of the sub commerce item whose object is to
   *         be removed.
   *
   * @return the removed CommerceItem object that was removed from the container.
   *
   * @exception CommerceItemNotFoundException thrown when the sub commerce item cannot
   *            be found in the ConfigurableCommerceItem container as indicated by
   *            its id.
   * @exception InvalidParameterException thrown when the pCommerceItemId is null.
   *
   * @beaninfo
   *    description: Removes a CommerceItem by id.
   *
   * @see ConfigurableCommerceItem#getCommerceItems
   * @see ConfigurableCommerceItem#getCommerceItemCount
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem)
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem, int pIndex)
   * @see ConfigurableCommerceItem#getCommerceItem
   * @see ConfigurableCommerceItem#getCommerceItemsByCatalogRefId
   * @see ConfigurableCommerceItem#removeAllCommerceItems
   */
  public CommerceItem removeCommerceItem(String pCommerceItemId)
    throws CommerceItemNotFoundException, InvalidParameterException
  {
    // remove from the container
    CommerceItem item = mCommerceItemContainer.removeCommerceItem
      (pCommerceItemId);

    // The container removal runs first, so if it throws, this list is left untouched. Here the
    // repository entry is found by comparing its repository id with the commerce item id.
    List items = (List) getPropertyValue(PropertyNameConstants.COMMERCEITEMS);

    Iterator iter = items.iterator();
    while( iter.hasNext() ) {
      RepositoryItem repItem = (RepositoryItem)iter.next();
      // Only the first repository item with a matching id is removed. If none matches, the list is
      // left as it is and the removed object is still returned.
      if (pCommerceItemId.equals(repItem.getRepositoryId())){
        iter.remove();
        break;
      }
    }
    return( item );
  }


  //-------------------------------------
  /**
   * Removes all sub commerce items from the ConfigurableCommerceItem container.
   *
   * @beaninfo
   *    description: removes all sub commerce items from the ConfigurableCommerceItem container
   *
   * @see ConfigurableCommerceItem#getCommerceItems
   * @see ConfigurableCommerceItem#getCommerceItemCount
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem)
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem, int pIndex)
   * @see ConfigurableCommerceItem#getCommerceItem
   * @see ConfigurableCommerceItem#getCommerceItemsByCatalogRefId
   * @see ConfigurableCommerceItem#removeCommerceItem
   */
  public void removeAllCommerceItems()
  {
    // The object container is cleared first, then the repository list, so both end empty.
    mCommerceItemContainer.removeAllCommerceItems();

    List items = (List) getPropertyValue(PropertyNameConstants.COMMERCEITEMS);
    items.clear();
  }


  //-------------------------------------
  /**
   * Returns a SubCommerceItemImpl object (Sku or Subsku) by id.
   *
   * @param  pCommerceItemId the id of the CommerceItem whose object is to be returned.
   *
   * @return the CommerceItem associated with the specified pCommerceItemId.
   *
   * @exception CommerceItemNotFoundException thrown when the specified commerce item
   *            cannot be found in the container as indicated by its id.
   * @exception InvalidParameterException thrown when the pCommerceItemId is null.
   *
   * @beaninfo
   *    description: returns a SubCommerceItemImpl object (Sku or Subsku) by id.
   *
   * @see ConfigurableCommerceItem#getCommerceItems
   * @see ConfigurableCommerceItem#getCommerceItemCount
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem)
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem, int pIndex)
   * @see ConfigurableCommerceItem#getCommerceItemsByCatalogRefId
   * @see ConfigurableCommerceItem#removeCommerceItem
   * @see ConfigurableCommerceItem#removeAllCommerceItems
   */
  public CommerceItem getCommerceItem(String pCommerceItemId)
    throws CommerceItemNotFoundException, InvalidParameterException
  {
    return mCommerceItemContainer.getCommerceItem(pCommerceItemId);
  }


  //-------------------------------------
  /**
   * Returns a SubCommerceItemImpl object by id,
   * throwing all checked exceptions.
   *
   * @param  pCommerceItemId 
   *         The id of the SubCommerceItemImpl object to be returned.
   * @param pSearchChildItems - boolean flag that determines whether to search
   *        child commerce items (true) or top level commerce items (false)
   *
   * @return the SubCommerceItemImpl object associated with the specified pCommerceItemId
   *
   * @exception CommerceItemNotFoundException thrown when the specified SubCommerceItemImpl
   *            cannot be found in the container as indicated by its id.
   * @exception InvalidParameterException thrown when the pCommerceItemId is null.
   *
   * @beaninfo
   *    description: returns a SubCommerceItemImpl object by id,
   * indicating where to look for the specified commerce item
   *
   * @see ConfigurableCommerceItem#getCommerceItems
   * @see ConfigurableCommerceItem#getCommerceItemCount
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem)
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem, int pIndex)
   * @see ConfigurableCommerceItem#getCommerceItemsByCatalogRefId
   * @see ConfigurableCommerceItem#removeAllCommerceItems
   */
  public CommerceItem getCommerceItem
    (String pCommerceItemId, boolean pSearchChildItems)
    throws CommerceItemNotFoundException, InvalidParameterException
  {
    // pSearchChildItems chooses between child items (true) and top-level items (false). The search
    // itself is done by the container.
    return mCommerceItemContainer.getCommerceItem
      (pCommerceItemId, pSearchChildItems);
  }


  //-------------------------------------
  /**
   * Returns a list of CommerceItems by their external catalog reference id.
   *
   * @param  pCatalogRefId the external catalog reference id used to find the object.
   *
   * @return a list of CommerceItem objects that have the same pCatalogRefId value.
   *
   * @exception CommerceItemNotFoundException thrown when the specified commerce item
   *            cannot be found in the container as indicated by its external catalog
   *            reference id.
   * @exception InvalidParameterException thrown when the pCatalogRefId is null.
   *
   * @beaninfo
   *    description: Returns a list of CommerceItems by their external catalog reference id.
   *
   * @see ConfigurableCommerceItem#getCommerceItems
   * @see ConfigurableCommerceItem#getCommerceItemCount
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem)
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem, int pIndex)
   * @see ConfigurableCommerceItem#getCommerceItem
   * @see ConfigurableCommerceItem#removeCommerceItem
   * @see ConfigurableCommerceItem#removeAllCommerceItems
   */
  public List getCommerceItemsByCatalogRefId(String pCatalogRefId)
    throws CommerceItemNotFoundException, InvalidParameterException
  {
    return mCommerceItemContainer.getCommerceItemsByCatalogRefId(pCatalogRefId);
  }


  //-------------------------------------
  /**
   * Returns the total number of sub commerce items in the ConfigurableCommerceItem container.
   *
   * @beaninfo
   *    description: Returns the total number of sub commerce items in the ConfigurableCommerceItem container.
   *
   * @return the total number of SubCommerceItem objects in the container.
   *
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem)
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem, int pIndex)
   * @see ConfigurableCommerceItem#getCommerceItem
   * @see ConfigurableCommerceItem#getCommerceItemsByCatalogRefId
   * @see ConfigurableCommerceItem#removeCommerceItem
   * @see ConfigurableCommerceItem#removeAllCommerceItems
   */
  public int getCommerceItemCount()
  {
    return mCommerceItemContainer.getCommerceItemCount();
  }


  //-------------------------------------
  /**
   * Returns the total number of sub commerce items in the ConfigurableCommerceItem container.
   *
   * @beaninfo
   *    description: Returns the total number of sub commerce items in the ConfigurableCommerceItem container.
   *    This method accumulates the total number of commerce items through all levels,
   *    unlike getCommerceItemCount() that only gets the count of commerce items at
   *    the current level.
   *
   * @return the total number of SubCommerceItem objects in the hierarchy.
   *
   * @see ConfigurableCommerceItem#getCommerceItemCount
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem)
   * @see ConfigurableCommerceItem#addCommerceItem(CommerceItem pCommerceItem, int pIndex)
   * @see ConfigurableCommerceItem#getCommerceItem
   * @see ConfigurableCommerceItem#getCommerceItemsByCatalogRefId
   * @see ConfigurableCommerceItem#removeAllCommerceItems
   * @see ConfigurableCommerceItem#getCommerceItems
   */
  public long getTotalCommerceItemCount()
  {
    // This count spans every level and is a long, unlike getCommerceItemCount, which counts only
    // this level.
    return mCommerceItemContainer.getTotalCommerceItemCount();
  }

  //-------------------------------------
  /**
   * Sets the RepositoryItem for this CommerceItem and its sub commerce item container.
   *
   * @param pRepositoryItem - a non-null repository item
   */
  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
    // The superclass stores the item first. The sub item container is then given the same item, so
    // both read and write one repository item.
    super.setRepositoryItem(pRepositoryItem);

    mCommerceItemContainer.setRepositoryItem(pRepositoryItem);
  }

  //-------------------------------------
  /**
   * @return the accumulated number of integral and fractional quantities
   * for this commerce item locally and all the commerce items contained
   * underneath this commerce item.
   */
  public double getTotalCommerceItemCountWithFraction(){
    // The count includes fractional quantities, so it is a double and need not be a whole number.
    return mCommerceItemContainer.getTotalCommerceItemCountWithFraction();
  }

} // ConfigurableCommerceItem
