package atg.commerce.order;

import java.io.Serializable;
import java.util.Comparator;

//--------------------------------------------------------------------------
/**
 *
 * Compares two commerce identifiable items.   
 *
 **/

public class CommerceIdentifierComparator implements Comparator, Serializable
{
  //===================================================================
  /** Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceIdentifierComparator.java#3 $$Change: 1174377 $";


  //-----------------------------------------
  // METHODS
  //-----------------------------------------

  //-------------------------------------
  // method: compare
  //-------------------------------------

  // ---------------------------------------
  /**
   * Compare the identifiable objects from the two objects passed in
   *
   * @param pObject1 the first object
   * @param pObject2 the second object
   */

  public int compare(Object pObject1, Object pObject2)
    {
      // An argument that does not implement CommerceIdentifier fails here with a
      // ClassCastException.
      CommerceIdentifier o1 = (CommerceIdentifier) pObject1;
      CommerceIdentifier o2 = (CommerceIdentifier) pObject2;
      String id1 = o1.getId();
      String id2 = o2.getId();
      // The comparison is lexicographic, not numeric: "ci10" sorts before "ci9". Equal ids compare
      // as 0, and a null id on either side throws NullPointerException.
      return id1.compareTo(id2);
    }
}
