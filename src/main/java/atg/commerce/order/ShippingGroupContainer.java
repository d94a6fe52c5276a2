package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * This interface maintains and manages a collection of ShippingGroups.
 */
public interface ShippingGroupContainer
    extends Serializable {
        
    /**
     * Each group in a container is identified by its getId(). Adding a group whose id is already
     * present is refused rather than replacing the existing one, and removal and lookup take that
     * same id. The index form of addShippingGroup inserts at a position within the container's
     * current ordering, and getShippingGroups returns the groups in that order.
     */
    public static final String CLASS_VERSION = 
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ShippingGroupContainer.java#3 $$Change: 1174377 $";  
        
	/**
     * Returns a list of ShippingGroups.
     * 
     * @return A list of the member ShippingGroups.
     */
    public List getShippingGroups();

    /**
     * Adds a new ShippingGroup to the container.
     * @param pShippingGroup is a new ShippingGroup to be added to the container.
     * @exception DuplicateShippingGroupException if there is already a ShippingGroup with the same id
     * @exception InvalidParameterException if the parameter is invalid.
     */
    public void addShippingGroup(ShippingGroup pShippingGroup)
        throws DuplicateShippingGroupException ,
               InvalidParameterException;

    /**
     * Adds a new ShippingGroup to the container at the specified index.
     * @param pIndex is the specified index at which to insert the shipping group.
     * @param pShippingGroup is the new ShippingGroup to be added to the container.
     * @exception DuplicateShippingGroupException if there is already a ShippingGroup with this key.
     * @exception InvalidParameterException if index parameter is invalid or if input parameter is null.
     */
    public void addShippingGroup(ShippingGroup pShippingGroup, int pIndex)
        throws DuplicateShippingGroupException ,
               InvalidParameterException;

    /**
     * Removes a ShippingGroup from the ShippingGroupContainer.
     * @param pShippingGroupId is the ID of the ShippingGroup (as specified by the ShippingGroup's getId() method) to be removed from the ShippingGroupContainer.
     * @return The removed ShippingGroup.
     * @exception InvalidParameterException if the input parameter is invalid.
     * @exception ShippingGroupNotFoundException can't find the specified ShippingGroup.
     */
    public ShippingGroup removeShippingGroup(String pShippingGroupId)
        throws ShippingGroupNotFoundException ,
               InvalidParameterException;

    /** Removes all ShippingGroups from the ShippingGroupContainer. */
    public void removeAllShippingGroups();

    /**
     * Returns the specified ShippingGroup.
     * @param pShippingGroupId is the ID of the ShippingGroup (as specified by the ShippingGroup's getId() method) to be fetched from the ShippingGroupContainer.
     * @return A ShippingGroup.
     * @exception InvalidParameterException if the input parameter is invalid.
     * @exception ShippingGroupNotFoundException if the passed parameter can't be found.
     */
    public ShippingGroup getShippingGroup(String pShippingGroupId)
        throws ShippingGroupNotFoundException ,
               InvalidParameterException;

    /**
     * Returns the count of shipping groups in this container.
     */
    public int getShippingGroupCount();
}
