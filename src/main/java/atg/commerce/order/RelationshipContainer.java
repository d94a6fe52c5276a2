/*
 * Declares a serializable, ordered holder of Relationship objects that can be listed, counted,
 * looked up or removed by id, and added at the end or at a given position; a duplicate id, an
 * invalid argument or an unknown id is reported through checked exceptions.
 */
package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

public interface RelationshipContainer extends Serializable
  
{
  //-------------------------------------
  /** RelationshipContainer CLASS_VERSION **/
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/RelationshipContainer.java#3 $$Change: 1174377 $";

  public List getRelationships();

  public void addRelationship(Relationship pRelationship)
    throws DuplicateRelationshipException,
           InvalidParameterException;

  /**
   * In RelationshipContainerImpl, pIndex may range from 0 to the current count inclusive, so with
   * 3 relationships the index 3 appends.
   */
  public void addRelationship(Relationship pRelationship,
    int pIndex)
    throws DuplicateRelationshipException,
           InvalidParameterException;

  public Relationship removeRelationship(String pRelationshitId)
    throws RelationshipNotFoundException,
           InvalidParameterException;

  public void removeAllRelationships();

  public Relationship getRelationship(String pRelationshipId)
    throws RelationshipNotFoundException,
           InvalidParameterException;

  public int getRelationshipCount();

}
