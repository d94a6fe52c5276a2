package atg.commerce.order;

//--------------------------------------------------------------------------
/**
 *
 * Adds an ID property to commerce objects.  
 *
 **/

public abstract class CommerceIdentifierImpl
  implements CommerceIdentifier

{
  //===================================================================
  /** Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceIdentifierImpl.java#3 $$Change: 1174377 $";


  //-----------------------------------------
  // MEMBER VARIABLES
  //-----------------------------------------

   private String mCommerceId = null;


  //-----------------------------------------
  // METHODS
  //-----------------------------------------


  //-------------------------------------
  // method: getId
  //-------------------------------------
  /**
   * Get the commerce Id of this item
   *
   * @return The identifier.
   */
  public String getId()
  {
    // This stays null until setId is called, and such an item cannot be sorted with
    // CommerceIdentifierComparator.
    return mCommerceId;
  }


  //-------------------------------------
  // method: setId
  //-------------------------------------
  /**
   * Set the commerce Id of this item
   *
   * @param pId The new ID value
   */
  public void setId(String pId)
  {
    // Any value is stored as given, including null. Changing the id of an item already in a sorted
    // collection breaks that collection's ordering.
    mCommerceId = pId;
  }
}
