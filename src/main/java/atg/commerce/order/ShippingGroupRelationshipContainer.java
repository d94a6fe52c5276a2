package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * An object that holds ShippingGroupRelationships, kept in order and looked up by relationship id.
 */
public interface ShippingGroupRelationshipContainer extends Serializable
{
  /**
   * @return the ShippingGroupRelationships in this container, an empty List if there are none
   */
  public List getShippingGroupRelationships();

  /**
   * Adds a ShippingGroupRelationship at the end of the list.
   * @param pShippingGroupRelationship the relationship to add
   * @exception DuplicateRelationshipException if a relationship with the same id is already here
   * @exception InvalidParameterException if pShippingGroupRelationship is null
   */
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship)
    throws DuplicateRelationshipException, InvalidParameterException;

  /**
   * Adds a ShippingGroupRelationship at position pIndex.
   * @param pShippingGroupRelationship the relationship to add
   * @param pIndex the position in the list
   * @exception DuplicateRelationshipException if a relationship with the same id is already here
   * @exception InvalidParameterException if pShippingGroupRelationship is null or pIndex is out of range
   */
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException;

  /**
   * Removes the ShippingGroupRelationship with the given id.
   * @param pShippingGroupRelationshipId the id of the relationship to remove
   * @return the removed relationship
   * @exception RelationshipNotFoundException if no relationship has this id
   * @exception InvalidParameterException if the id is null
   */
  public ShippingGroupRelationship removeShippingGroupRelationship(String pShippingGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * Removes every ShippingGroupRelationship.
   */
  public void removeAllShippingGroupRelationships();

  /**
   * Gets the ShippingGroupRelationship with the given id.
   * @param pShippingGroupRelationshipId the id of the relationship
   * @return the relationship
   * @exception RelationshipNotFoundException if no relationship has this id
   * @exception InvalidParameterException if the id is null
   */
  public ShippingGroupRelationship getShippingGroupRelationship(String pShippingGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * @return the number of ShippingGroupRelationships in this container
   */
  public int getShippingGroupRelationshipCount();
}
