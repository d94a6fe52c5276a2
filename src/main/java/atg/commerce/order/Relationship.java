package atg.commerce.order;

import java.io.Serializable;

/**
 * The relationship type is an int code. Setting it may fail with InvalidTypeException.
 * Implementations are Serializable, so their fields must be serializable too.
 */
public interface Relationship extends CommerceIdentifier, Serializable
{
  //-------------------------------------
  /** Relationship CLASS_VERSION **/
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/Relationship.java#3 $$Change: 1174377 $";

  /** Method to get the className property of this relationship. **/
  public String getRelationshipClassType();
  /** Method to set the className property for this relationship. **/
  public void setRelationshipClassType(String pRelationshipClassType);
 
  /** Method to get an enum describing the type of relationship
   * this relationship is.
   **/
   public int getRelationshipType();

  /** Method to set an enum describing the type of relationship
   * this relationship is.
   **/
   public void setRelationshipType(int pRelationshipType)
     throws InvalidTypeException;

}
