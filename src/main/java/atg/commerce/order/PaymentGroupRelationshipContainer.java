package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * An object that holds PaymentGroupRelationships, kept in order and looked up by relationship id.
 */
public interface PaymentGroupRelationshipContainer extends Serializable
{
  /**
   * @return the PaymentGroupRelationships in this container, an empty List if there are none
   */
  public List getPaymentGroupRelationships();

  /**
   * Adds a PaymentGroupRelationship at the end of the list.
   * @param pPaymentGroupRelationship the relationship to add
   * @exception DuplicateRelationshipException if a relationship with the same id is already here
   * @exception InvalidParameterException if pPaymentGroupRelationship is null
   */
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship)
    throws DuplicateRelationshipException, InvalidParameterException;

  /**
   * Adds a PaymentGroupRelationship at position pIndex.
   * @param pPaymentGroupRelationship the relationship to add
   * @param pIndex the position in the list
   * @exception DuplicateRelationshipException if a relationship with the same id is already here
   * @exception InvalidParameterException if pPaymentGroupRelationship is null or pIndex is out of range
   */
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException;

  /**
   * Removes the PaymentGroupRelationship with the given id.
   * @param pPaymentGroupRelationshipId the id of the relationship to remove
   * @return the removed relationship
   * @exception RelationshipNotFoundException if no relationship has this id
   * @exception InvalidParameterException if the id is null
   */
  public PaymentGroupRelationship removePaymentGroupRelationship(String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * Removes every PaymentGroupRelationship.
   */
  public void removeAllPaymentGroupRelationships();

  /**
   * Gets the PaymentGroupRelationship with the given id.
   * @param pPaymentGroupRelationshipId the id of the relationship
   * @return the relationship
   * @exception RelationshipNotFoundException if no relationship has this id
   * @exception InvalidParameterException if the id is null
   */
  public PaymentGroupRelationship getPaymentGroupRelationship(String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * @return the number of PaymentGroupRelationships in this container
   */
  public int getPaymentGroupRelationshipCount();
}
