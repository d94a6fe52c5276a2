package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * An object that holds CostCenterRelationships, kept in order and looked up by relationship id.
 */
public interface CostCenterRelationshipContainer extends Serializable
{
  /**
   * @return the CostCenterRelationships in this container, an empty List if there are none
   */
  public List getCostCenterRelationships();

  /**
   * Adds a CostCenterRelationship at the end of the list.
   * @param pCostCenterRelationship the relationship to add
   * @exception DuplicateRelationshipException if a relationship with the same id is already here
   * @exception InvalidParameterException if pCostCenterRelationship is null
   */
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship)
    throws DuplicateRelationshipException, InvalidParameterException;

  /**
   * Adds a CostCenterRelationship at position pIndex.
   * @param pCostCenterRelationship the relationship to add
   * @param pIndex the position in the list
   * @exception DuplicateRelationshipException if a relationship with the same id is already here
   * @exception InvalidParameterException if pCostCenterRelationship is null or pIndex is out of range
   */
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException;

  /**
   * Removes the CostCenterRelationship with the given id.
   * @param pCostCenterRelationshipId the id of the relationship to remove
   * @return the removed relationship
   * @exception RelationshipNotFoundException if no relationship has this id
   * @exception InvalidParameterException if the id is null
   */
  public CostCenterRelationship removeCostCenterRelationship(String pCostCenterRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * Removes every CostCenterRelationship.
   */
  public void removeAllCostCenterRelationships();

  /**
   * Gets the CostCenterRelationship with the given id.
   * @param pCostCenterRelationshipId the id of the relationship
   * @return the relationship
   * @exception RelationshipNotFoundException if no relationship has this id
   * @exception InvalidParameterException if the id is null
   */
  public CostCenterRelationship getCostCenterRelationship(String pCostCenterRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * @return the number of CostCenterRelationships in this container
   */
  public int getCostCenterRelationshipCount();
}
