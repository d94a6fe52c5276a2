package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * This interface provides a container for {@link atg.commerce.order.CommerceItemRelationship}s.
 * See the 
 * {@link atg.commerce.order.PaymentGroupRelationshipContainer},
 * {@link atg.commerce.order.ShippingGroupContainer}, and
 * {@link atg.commerce.order.RelationshipContainer}
 * interfaces for some background information.
 */

public interface CommerceItemRelationshipContainer extends Serializable
{
    /**
     * Class version string
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceItemRelationshipContainer.java#3 $$Change: 1174377 $";
    
    /**
     * Returns a List of all CommerceItemRelationships in this
     * container
     * @return List of CommerceItemRelationships
     */
    public List getCommerceItemRelationships();

    /**
     * Adds a commerce item relationship to this container.
     * @exception DuplicateRelationshipException thrown if a relationship
     * already exists for this commerce item.
     * @param pCommerceItemRelationship the CommerceItemRelationship 
     * to add.
     * @throws InvalidParameterException if <code>pCommerceItemRelationship</code>is
     * <code>null</code>.
     */
    public void addCommerceItemRelationship(CommerceItemRelationship
                                        pCommerceItemRelationship)
        throws DuplicateRelationshipException, 
               InvalidParameterException;
    
    /**
     * Adds a commerce item relationship to this container
     * @exception DuplicateRelationshipException thrown if a relationship
     * already exists for this commerce item.
     * @param pCommerceItemRelationship the CommerceItemRelationship
     * to add.
     * @param pIndex Index where the commerce item relationship should be added to the vector.
     * An index value of -1 will result in the commerce item relationship being added at the
     * end of the vector.
     * @throws InvalidParameterException if <code>pCommerceItemRelationship</code>is
     * <code>null</code>.
     */
    public void addCommerceItemRelationship(CommerceItemRelationship
                                        pCommerceItemRelationship, int pIndex)
        throws DuplicateRelationshipException, 
               InvalidParameterException;
    
    /**
     * Remove a commerce item relationship from this container
     *
     * @param pCommerceItemRelationshipId The id of the commerce item relationship to be removed.
     * @return the removed commerce item relationship
     * @throws RelationshipNotFoundException The specified relationship couldn't be found
     * @throws InvalidParameterException if <code>pCommerceItemRelationshipId</code> is
     * <code>null</code>.
     */
    public CommerceItemRelationship
        removeCommerceItemRelationship(String pCommerceItemRelationshipId)
        throws RelationshipNotFoundException,
               InvalidParameterException;

    /**
     *  Remove all commerce items relationships from this container
     */
    public void removeAllCommerceItemRelationships();

    /**
     * Retrieve a commerce item relationship
     *
     * @param pCommerceItemRelationshipId The id of the CommerceItemRelationship to retrieve
     * @return The CommerceItemRelationship with the specified ID as a
     * CommerceItemRelationship object
     * @throws RelationshipNotFoundException The specified relationship couldn't be found
     * @throws InvalidParameterException if <code>pCommerceItemRelationshipId</code> is
     * <code>null</code>.
     */
    
    public CommerceItemRelationship
        getCommerceItemRelationship(String pCommerceItemRelationshipId)
        throws RelationshipNotFoundException,
        InvalidParameterException;

    /**
     * Get the number of commerce item relationships in this container
     * @return The number of commerce item relationships
     */
    public int getCommerceItemRelationshipCount();
}
