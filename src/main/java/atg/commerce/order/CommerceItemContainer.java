package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * This class contains references to all of the commerce items that are a part of an order
 * or shopping cart.
 **/

public interface CommerceItemContainer extends Serializable {
    /**
     * The version of this class.
     */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceItemContainer.java#4 $$Change: 1179550 $";

    /**
     * Gets a list of the CommerceItems that make up the Order
     * @see atg.commerce.order.CommerceItem
     * @see atg.commerce.order.CommerceItemManager
     * @return a list of the commerce items 
     */
    List getCommerceItems();

    /**
     * Adds a commerce item to this order.
     * @see atg.commerce.order.CommerceItem
     * @see atg.commerce.order.CommerceItemManager
     * @param pCommerceItem commerce item to be added 
     * @throws DuplicateCommerceItemException
     * @throws InvalidParameterException
     */
    void addCommerceItem(CommerceItem pCommerceItem)
             throws DuplicateCommerceItemException, InvalidParameterException;

    /** 
     * Adds a commerce item to this order at the specified index of the List representing the CommerceItems.
     * @see atg.commerce.order.CommerceItem
     * @see atg.commerce.order.CommerceItemManager
     * @param pCommerceItem commerce item to be added 
     * @param pIndex the index to add the commerce item
     * @throws DuplicateCommerceItemException
     * @throws InvalidParameterException
     */
    void addCommerceItem(CommerceItem pCommerceItem, int pIndex)
             throws DuplicateCommerceItemException, InvalidParameterException;

    /**
     * Remove the specified commerce item from this commerce item container.
     * @see atg.commerce.order.CommerceItem
     * @see atg.commerce.order.CommerceItemManager
     * @param pId the ID of the commerce item to remove
     * @return the commerce item that was removed
     * @throws CommerceItemNotFoundException
     * @throws InvalidParameterException
     */
    CommerceItem removeCommerceItem(String pId)
                  throws CommerceItemNotFoundException, InvalidParameterException;

    /**
     * Removes all commerce items from this commerce item container.
     * @see atg.commerce.order.CommerceItem
     * @see atg.commerce.order.CommerceItemManager
     */
    void removeAllCommerceItems();

    /**
     * Gets the Commerce Item with an ID equal to pCommerceItemId (pCommerceItemId is the property
     * mCommerceId of a CommerceItem).  This method does not return a removed commerce item
     * @param pCommerceItemId the unique identifier for the commerce item
     * @see atg.commerce.order.CommerceItem
     * @see atg.commerce.order.CommerceItemManager
     * @return a commerce item with an is ID equal to the passed in id or null if it could not be found 
     * @throws InvalidParameterException
     */
    CommerceItem getCommerceItem(String pCommerceItemId)
                 throws CommerceItemNotFoundException, InvalidParameterException;

    /**
     * Gets the Commerce Item with an ID equal to pCommerceItemId (pCommerceItemId is the
     * property mCommerceId of a CommerceItem).
     * @param pId
     * @param pIncludeRemoved
     * @see atg.commerce.order.CommerceItem
     * @see atg.commerce.order.CommerceItemManager
     * @return a commerce item with an is ID equal to the passed in id or null if it could not be found 
     * @throws CommerceItemNotFoundException
     * @throws InvalidParameterException
     */
    CommerceItem getCommerceItem(String pId, boolean pIncludeRemoved)
                 throws CommerceItemNotFoundException, InvalidParameterException;

    /**
     * Gets the Commerce Item with the catalog ref id equal to pCatalogRefId.  A list
     * is returned since there may be multiple items in the order that have the same catalog
     * ref id (the same thing added to the order multiple times but in different states).
     * @param pCatalogRefId  the catalog ref id of the commerce item for which to search
     * @see atg.commerce.order.CommerceItem
     * @see atg.commerce.order.CommerceItemManager
     * @return list of commerce items having the passed in catalog ref id
     * @throws CommerceItemNotFoundException
     * @throws InvalidParameterException
     */
    List getCommerceItemsByCatalogRefId(String pCatalogRefId) 
     throws CommerceItemNotFoundException, InvalidParameterException;


    /** 
     * Returns the number of commerce items in this commerce item container.
     * @return number of commerce items in this commerce item container
     */
    int getCommerceItemCount();


    /**
     * Returns the total quantity of all of the non-removed commerce items.
     *  @return the total quantity
     */
    long getTotalCommerceItemCount();

    /**
     * This is the same as getTotalCommerceItemCount() except it returns
     * a double value that matches the grain of its inner items.
     * @return the total commerce item count.
     */
    double getTotalCommerceItemCountWithFraction();
}
